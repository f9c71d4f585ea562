/*
 * Records heap and storage figures in StatLogger when run, and the mode fixed at construction
 * selects either a full snapshot or a heap-in-use update. Any exception is swallowed, so a failed
 * read leaves earlier figures in place and the stat file unwritten. Other modes do nothing.
 */
package com.uc.browser;

import com.uc.platform.StorageInfo;

import unnamed.AppConfig;
import unnamed.StatLogger;

final class MemoryStatsTask implements Runnable {
    
    private int mode = 0;
    
    public MemoryStatsTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            // mode 0 reports memory and storage figures, mode 1 only the heap in use
            if (mode == 0) {
                long max = Runtime.getRuntime().maxMemory();
                // Heap in use is allocated minus free; for example, 48 MB total with 20 MB free
                // gives 28 MB used.
                long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                long total = StorageInfo.getTotalMemory();
                
                StatLogger.setMaxMemory(max);
                StatLogger.setTotalMemory(total);
                StatLogger.setUsedMemory(used);
                // Free is measured against the heap ceiling rather than the current heap: a 64 MB
                // max with 28 MB used reports 36 MB.
                StatLogger.setFreeMemory(max - used);
                
                long totalSize = StorageInfo.getInstance().getTotalBytesAll();
                long availableSize = StorageInfo.getInstance().getTotalAvailableBytes();
                
                // Storage sizes are written only when both reads returned zero or more, so a -1
                // from either skips both.
                if (totalSize > -1 && availableSize > -1) {
                    StatLogger.setStorageTotal(totalSize);
                    StatLogger.setStorageAvailable(availableSize);
                }
                
                // Paths, the memory record and the stat file are written only while stats are
                // enabled.
                if (AppConfig.isStatEnabled()) {
                    String path = com.google.android.gcm.AppUtils.dataDir();
                    String sdDir = StorageInfo.getInstance().getDefaultDirPath();
                    
                    StatLogger.setPaths(path, sdDir);
                    StatLogger.recordStat(StatLogger.getMemoryKey());
                    StatLogger.writeStatFile("StatData");
                }
            } else if (mode == 1) {
                long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                StatLogger.updateUsedMemory(used);
            }
        } catch (Exception e) {}
    }
}
