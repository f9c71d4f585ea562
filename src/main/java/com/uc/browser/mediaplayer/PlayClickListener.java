package com.uc.browser.mediaplayer;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    PlayClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Pauses when playing; otherwise starts full-screen playback with progress ticks. If
        // starting throws, the overlay stays visible.
        if(this.player.playing) {
            this.player.pause();
        } else {
            try {
                this.player.startPlayback();
                this.player.playOverlay.setVisibility(8);
                this.player.setScreenMode(ScreenMode.FULL);
                this.player.startProgressUpdates();
            } catch (Exception e) {
            }
        }

    }
}
