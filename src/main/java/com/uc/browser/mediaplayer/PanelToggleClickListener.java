package com.uc.browser.mediaplayer;

import android.view.View;

final class PanelToggleClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    PanelToggleClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Only opening the panel is counted as "vps_7"; the controls' hide timer restarts after either change.
        if(this.player.qualityPanel.getVisibility() == 0) {
            this.player.qualityPanel.setVisibility(8);
        } else {
            PlayStats.incrementCounter("vps_7");
            this.player.qualityPanel.setVisibility(0);
        }

        this.player.scheduleHideControls();
    }
}
