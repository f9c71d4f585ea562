package com.uc.browser.mediaplayer;

import android.view.View;

final class ResumeClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    ResumeClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Controls are refreshed and "v02" counted before playback resumes.
        this.player.refreshControls();
        PlayStats.incrementCounter("v02");
        this.player.resumePlayback();
    }
}
