package com.uc.browser.mediaplayer;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    MenuClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Switches between full screen and the video's own size.
        UcMediaPlayer.toggleFullScreen(this.player);
    }
}
