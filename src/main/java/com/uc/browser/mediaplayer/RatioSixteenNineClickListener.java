/*
 * Counts "vps_11" and passes 2 to UcMediaPlayer.changeQuality, the highest value among the four
 * listeners that call it.
 */
package com.uc.browser.mediaplayer;

import android.view.View;

final class RatioSixteenNineClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    RatioSixteenNineClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        PlayStats.incrementCounter("vps_11");
        UcMediaPlayer.changeQuality(this.player, 2);
    }
}
