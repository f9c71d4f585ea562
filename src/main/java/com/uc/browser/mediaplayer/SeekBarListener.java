/*
 * Seeks the player when the user drags the seek bar and keeps the current-time label in step with
 * the bar.
 */
package com.uc.browser.mediaplayer;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private UcMediaPlayer player;

    SeekBarListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(this.player.player != null) {
            try {
                // Progress set by ProgressHandler's ticks also lands here but only updates the
                // label; a seek needs both a user change and seekSupported.
                if(fromUser && this.player.seekSupported) {
                    this.player.player.seekTo(progress);
                }

                this.player.currentTimeText.setText(UcMediaPlayer.formatProgress(this.player, progress));
            } catch (Exception e) {
            }
        }

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar sends action 7 to the host.
        this.player.host.handleAction(7);
    }
}
