package com.uc.browser.mediaplayer;

import android.view.View;

final class TogglePlaybackClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    TogglePlaybackClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the picture hides the controls when they are up and shows them otherwise.
        if(this.player.isBottomBarVisible()) {
            this.player.hideControls();
        } else {
            this.player.showControls();
        }

    }
}
