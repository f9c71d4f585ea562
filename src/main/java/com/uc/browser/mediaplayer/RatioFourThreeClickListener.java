/*
 * Counts "vps_10" and passes 1 to UcMediaPlayer.changeQuality when clicked; the other three
 * listeners pass -1, 0 and 2.
 */
package com.uc.browser.mediaplayer;

import android.view.View;

final class RatioFourThreeClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    RatioFourThreeClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        PlayStats.incrementCounter("vps_10");
        UcMediaPlayer.changeQuality(this.player, 1);
    }
}
