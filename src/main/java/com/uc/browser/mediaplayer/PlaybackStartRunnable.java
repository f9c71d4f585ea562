/*
 * Counts "vps_5", then asks the player to select the quality index stored in its params.
 */
package com.uc.browser.mediaplayer;

final class PlaybackStartRunnable implements Runnable {
    private UcMediaPlayer player;

    PlaybackStartRunnable(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        PlayStats.incrementCounter("vps_5");
        this.player.selectQuality(this.player.params.getQualityIndex());
    }
}
