package com.uc.browser.mediaplayer;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    PlayClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Pauses when playing; otherwise starts a new player at the saved position, with the
        // loading view up. If starting throws, the button stays visible.
        if(this.player.prepared) {
            this.player.pause();
        } else {
            try {
                this.player.startPlayback();
                this.player.playButton.setVisibility(8);
                this.player.updatePlayPauseIcon(UcMediaPlayer.ScreenMode.PLAY);
                this.player.showLoading();
            } catch (Exception e) {
            }
        }

    }
}
