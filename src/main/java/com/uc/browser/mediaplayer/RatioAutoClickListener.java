/*
 * Counts "vps_8" and passes -1 to UcMediaPlayer.changeQuality; its sibling listeners pass 0, 1 and
 * 2 with their own counters.
 */
package com.uc.browser.mediaplayer;

import android.view.View;

final class RatioAutoClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    RatioAutoClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        PlayStats.incrementCounter("vps_8");
        UcMediaPlayer.changeQuality(this.player, -1);
    }
}
