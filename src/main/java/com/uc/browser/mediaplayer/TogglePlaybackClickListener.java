package com.uc.browser.mediaplayer;

import android.view.View;

final class TogglePlaybackClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    TogglePlaybackClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Controls are hidden only during idle playback; when busy or stopped they are shown.
        if(!this.player.isPlayerBusy() && this.player.playing) {
            this.player.hideControls();
        } else {
            this.player.showControls();
        }

    }
}
