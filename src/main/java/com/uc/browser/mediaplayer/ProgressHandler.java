package com.uc.browser.mediaplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Message loop for the player: 1 polls the duration, 2 ticks progress, 3 starts the player after
 * resume, 4 pauses it after pause, 5 hides the controls, 6 hides the gesture overlay.
 */
final class ProgressHandler extends Handler {
    private UcMediaPlayer player;

    ProgressHandler(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                // Poll until the duration is known, then show it once
                if(this.player.player != null && this.player.player.getDuration() != this.player.duration) {
                    this.player.duration = this.player.player.getDuration();
                    this.player.seekBar.setMax(this.player.duration);
                    String durationLabel = this.player.formatTime(this.player.duration);
                    this.player.totalTimeText.setText(durationLabel);
                    // Clearing queued copies ends the one-second loop; only the else branch
                    // reposts, including while the player is null.
                    this.player.progressHandler.removeMessages(1);
                } else {
                    this.player.progressHandler.sendEmptyMessageDelayed(1, 1000L);
                }
                break;
            case 2:
                if(this.player.player != null) {
                    int position = this.player.player.getCurrentPosition();
                    // A playing player whose position has not moved since the last tick is
                    // buffering: the loading view shows until it moves again.
                    if(position == this.player.seekPosition && this.player.prepared) {
                        this.player.showLoading();
                    } else {
                        this.player.seekPosition = position;
                        this.player.seekBar.setProgress(position);
                        // The first move ends the start-up time that reportPlay sends.
                        if(this.player.firstPlay) {
                            UcMediaPlayer.clearFirstPlay(this.player);
                            this.player.prepareEndMs = System.currentTimeMillis();
                        }
                        if(this.player.prepared) {
                            this.player.hideLoading();
                        }
                    }
                    this.player.params.setPosition(this.player.seekPosition);
                    // Each tick reschedules itself after 500 ms; the loop stops only once the
                    // player is null.
                    this.player.progressHandler.sendEmptyMessageDelayed(2, 500L);
                }
                break;
            case 3:
                this.player.startPlayer();
                break;
            case 4:
                if(!this.player.prepared && this.player.player != null) {
                    try {
                        // pause() throws IllegalStateException outside a valid state; the failure
                        // is dropped.
                        this.player.player.pause();
                    } catch (Exception e) {
                    }
                }
                break;
            case 5:
                if(this.player.isBottomBarVisible()) {
                    this.player.hideControls();
                }
                break;
            case 6:
                // 0 and 8 are View.VISIBLE and View.GONE.
                if(this.player.seekOverlay.getVisibility() == 0) {
                    this.player.seekOverlay.setVisibility(8);
                }
                // The gestures hid the play button; a paused player gets it back.
                if(!this.player.prepared) {
                    this.player.playButton.setVisibility(0);
                }
                break;
            default:
                break;
        }
    }
}
