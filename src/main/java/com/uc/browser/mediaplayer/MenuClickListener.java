package com.uc.browser.mediaplayer;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    MenuClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Delegates entirely to the player's static toggleMenu helper.
        UcMediaPlayer.toggleMenu(this.player);
    }
}
