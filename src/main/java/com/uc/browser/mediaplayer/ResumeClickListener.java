package com.uc.browser.mediaplayer;

import android.view.View;

final class ResumeClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    ResumeClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // The top bar's back button: counts "v02" and leaves the player as the back key does.
        this.player.restartAutoHide();
        PlayStats.incrementCounter("v02");
        this.player.onPlaybackFailed();
    }
}
