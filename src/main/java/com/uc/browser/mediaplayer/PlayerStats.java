/*
 * Collects string statistics in one shared map and sends them as a single "eaua" event on the
 * "video" channel when flushed. Entries from putEntry wait until flush, putAndFlush or
 * collectMetrics sends them. Every public method locks the instance, so callers on different
 * threads add to the same batch.
 */
package com.uc.browser.mediaplayer;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.DownloadTask;
import unnamed.EventTracker;
import unnamed.NetworkUtils;
import unnamed.StatReporter2;

public class PlayerStats {
   private final HashMap mStats;
   private static PlayerStats instance = null;

   private PlayerStats() {
      this.mStats = new HashMap();
   }

   /**
    * Creates the instance on the first call; the second check inside the lock stops two threads
    * that both saw null from making two instances.
    */
   public static PlayerStats getInstance() {
      if(instance == null) {
         synchronized(PlayerStats.class) {
            if(instance == null) {
               instance = new PlayerStats();
            }
         }
      }

      return instance;
   }

   public final synchronized void putEntry(String key, String value) {
      this.mStats.put(key, value);
   }

   /**
    * A null task records nothing and null size counters are skipped; the task's other fields go in
    * as strings before the flush.
    */
   public final synchronized void collectMetrics(DownloadTask task) {
      if(task != null) {
         AtomicLong localSize = task.getLocalSizeCounter();
         if(localSize != null) {
            this.mStats.put("_dssl", String.valueOf(localSize.get()));
         }

         AtomicLong netSize = task.getNetSizeCounter();
         if(netSize != null) {
            this.mStats.put("_dsfn", String.valueOf(netSize.get()));
         }

         this.mStats.put("_dfc", String.valueOf(task.getFinishCount()));
         this.mStats.put("_dts", String.valueOf(task.getState()));
         this.mStats.put("_dtec", String.valueOf(task.getErrorCode()));
         this.mStats.put("_dtrc", String.valueOf(task.getReconnectCount()));
         this.mStats.put("_rn", String.valueOf(NetworkUtils.getNetworkLevel()));
         String filePath = task.getFilePath();
         // Path and name are joined as plain strings with no separator added; a missing file gives
         // length 0 and "0" for both flags.
         File file = new File(filePath + task.getFileName());
         this.mStats.put("_vfl", String.valueOf(file.length()));
         HashMap stats = this.mStats;
         String exists;
         if(file.exists()) {
            exists = "1";
         } else {
            exists = "0";
         }

         stats.put("_fe", exists);
         stats = this.mStats;
         String readable;
         if(file.canRead()) {
            readable = "1";
         } else {
            readable = "0";
         }

         stats.put("_fcr", readable);
         this.flush();
      }

   }

   public final synchronized void flush() {
      // An empty map sends nothing, so a second flush in a row does nothing.
      if(!this.mStats.isEmpty()) {
         EventTracker tracker = EventTracker.create();
         tracker.setAction("eaua");
         tracker.putAll(this.mStats);
         StatReporter2.report("video", tracker);
         this.mStats.clear();
      }

   }

   public final synchronized void putAndFlush(String key, String value) {
      this.putEntry(key, value);
      this.flush();
   }
}
