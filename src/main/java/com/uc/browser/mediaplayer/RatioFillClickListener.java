/*
 * Counts "vps_9" and passes 0 to UcMediaPlayer.changeQuality; it is one of four listeners that
 * pass values from -1 to 2.
 */
package com.uc.browser.mediaplayer;

import android.view.View;

final class RatioFillClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    RatioFillClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        PlayStats.incrementCounter("vps_9");
        UcMediaPlayer.changeQuality(this.player, 0);
    }
}
