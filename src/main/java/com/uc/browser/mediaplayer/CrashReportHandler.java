package com.uc.browser.mediaplayer;

import com.uc.platform.PlatformPrefs;

/**
 * Sets a crash flag in platform preferences and tells the browser, then passes the exception to
 * the handler given at construction.
 */
final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
   private Thread.UncaughtExceptionHandler mOsExceptionHandler;

   CrashReportHandler(Thread.UncaughtExceptionHandler osExceptionHandler) {
      this.mOsExceptionHandler = osExceptionHandler;
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable throwable) {
      try {
         // A failure to write the flag is ignored so the chained handler still runs.
         PlatformPrefs.setPrefTrue("27AB80C39F3303BA975200889532FCC2");
         // Action 2 tells the browser (com.uc.media.CARSH) that the player went down.
         UcMediaPlayerActivity.instance.playerHandler.handleAction(2);
      } catch (Exception e) {
      }

      // Pass the crash on to the previously installed handler
      if(this.mOsExceptionHandler != null) {
         this.mOsExceptionHandler.uncaughtException(thread, throwable);
      }

   }
}
