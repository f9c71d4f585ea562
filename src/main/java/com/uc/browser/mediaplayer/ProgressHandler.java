package com.uc.browser.mediaplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Message loop for the player: 1 polls the duration, 2 ticks progress, 3 runs a deferred action, 4
 * restarts the media player, 5 shows controls, 6 hides them.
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
                if(this.player.mediaPlayer != null && this.player.mediaPlayer.getDuration() != this.player.duration) {
                    this.player.duration = this.player.mediaPlayer.getDuration();
                    this.player.seekBar.setMax(this.player.duration);
                    String durationLabel = this.player.formatTime(this.player.duration);
                    this.player.durationText.setText(durationLabel);
                    // Clearing queued copies ends the one-second loop; only the else branch
                    // reposts, including while mediaPlayer is null.
                    this.player.progressHandler.removeMessages(1);
                } else {
                    this.player.progressHandler.sendEmptyMessageDelayed(1, 1000L);
                }
                break;
            case 2:
                if(this.player.mediaPlayer != null) {
                    // A paused player whose position has not moved since the last tick is
                    // restarted instead of refreshing the bar.
                    if(this.player.progress == this.player.mediaPlayer.getCurrentPosition() && this.player.paused) {
                        this.player.startPlayback();
                    } else {
                        this.player.progress = this.player.mediaPlayer.getCurrentPosition();
                        this.player.seekBar.setProgress(this.player.progress);
                        if(this.player.trackingTime) {
                            UcMediaPlayer.updateTrackingTime(this.player);
                            this.player.lastTimestamp = System.currentTimeMillis();
                        }

                        this.player.refreshControls();
                    }

                    this.player.videoParams.setPosition(this.player.progress);
                    // Each tick reschedules itself after 500 ms; the loop stops only once
                    // mediaPlayer is null.
                    this.player.progressHandler.sendEmptyMessageDelayed(2, 500L);
                }
                break;
            case 3:
                this.player.handleDeferredAction();
                break;
            case 4:
                if(this.player.playing && this.player.mediaPlayer != null) {
                    try {
                        // start() can throw IllegalStateException outside a valid state; the
                        // failure is dropped.
                        this.player.mediaPlayer.start();
                    } catch (Exception e) {
                    }
                }
                break;
            case 5:
                if(this.player.isPlayerBusy()) {
                    this.player.showControls();
                }
                break;
            case 6:
                // 0 and 8 are View.VISIBLE and View.GONE.
                if(this.player.controls.getVisibility() == 0) {
                    this.player.controls.setVisibility(8);
                }

                if(!this.player.paused) {
                    this.player.playOverlay.setVisibility(0);
                }
                break;
            default:
                break;
        }

    }
}
