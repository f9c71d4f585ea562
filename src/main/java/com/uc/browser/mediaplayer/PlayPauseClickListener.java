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
        // Paused wins over playing; a fresh start is tried only when neither flag is set. "v03" is
        // counted even if starting fails.
        if(this.player.paused) {
            this.player.resume();
            UcMediaPlayer.restartPlayback(this.player);
        } else if(this.player.playing) {
            this.player.pause();
        } else {
            try {
                this.player.startPlayback();
                this.player.setScreenMode(ScreenMode.FULL);
                this.player.startProgressUpdates();
            } catch (Exception e) {
            }
        }

        PlayStats.incrementCounter("v03");
    }
}
