package com.uc.browser.mediaplayer;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    PlayPauseClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Action 6 goes to the host on every click, before the state check.
        this.player.host.handleAction(6);
        // A prepared player that is paused resumes; a playing one pauses, and is then not
        // restarted on its own when the surface comes back; with no prepared player a new one
        // starts. "v03" is counted even if starting fails.
        if(this.player.playerPrepared && !this.player.prepared) {
            this.player.resume();
        } else if(this.player.prepared) {
            this.player.pause();
            UcMediaPlayer.markSurfaceRestore(this.player);
        } else {
            try {
                this.player.startPlayback();
                this.player.updatePlayPauseIcon(UcMediaPlayer.ScreenMode.PLAY);
                this.player.showLoading();
            } catch (Exception e) {
            }
        }

        PlayStats.incrementCounter("v03");
    }
}
