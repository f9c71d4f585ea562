/*
 * Reports how much total PSS has grown since the player stored its baseline, along with the player
 * type, version and params type, then calls UcMediaPlayer.clearMemoryStatsRunnable.
 */
package com.uc.browser.mediaplayer;

import android.os.Debug;

import io.vov.vitamio.Vitamio;

final class MemoryStatsRunnable implements Runnable {
    private UcMediaPlayer player;

    MemoryStatsRunnable(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // The growth is in kilobytes: 52000 now against a 40000 baseline reports "_amc" as 12000.
        int memoryDelta = memoryInfo.getTotalPss() - this.player.totalPss;
        int playerType = this.player.getPlayerType();
        String version;
        // Type 4 reports Vitamio's version; every other type reports "1.0.0".
        if(playerType == 4) {
            version = Vitamio.getVersion();
        } else {
            version = "1.0.0";
        }

        PlayerStats stats = PlayerStats.getInstance();
        stats.putEntry("_prlt", String.valueOf(playerType));
        stats.putEntry("_prvers", version);
        if(this.player.params != null) {
            stats.putEntry("_prsty", String.valueOf(this.player.params.getType()));
        }

        // Flushing also sends every entry already queued in PlayerStats, all in one report.
        stats.putAndFlush("_amc", String.valueOf(memoryDelta));
        UcMediaPlayer.clearMemoryStatsRunnable(this.player);

    }
}
