package com.uc.browser.mediaplayer;

import android.view.View;

final class PanelToggleClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    PanelToggleClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Only opening the panel is counted as "vps_7"; updatePanel runs after either change.
        if(this.player.sidePanel.getVisibility() == 0) {
            this.player.sidePanel.setVisibility(8);
        } else {
            PlayStats.incrementCounter("vps_7");
            this.player.sidePanel.setVisibility(0);
        }

        this.player.updatePanel();
    }
}
