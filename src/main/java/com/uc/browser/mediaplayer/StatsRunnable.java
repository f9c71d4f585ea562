/*
 * Only counts the "vps_6" statistic each time it runs.
 */
package com.uc.browser.mediaplayer;

final class StatsRunnable implements Runnable {
    private UcMediaPlayer player;

    StatsRunnable(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        PlayStats.incrementCounter("vps_6");
    }
}
