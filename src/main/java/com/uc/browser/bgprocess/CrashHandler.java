/*
 * Installed as the default uncaught-exception handler in the background process. Before the
 * process dies, it cancels any pending delayed report, sends report code 3, and then hands the
 * crash to the handler it replaced.
 */
package com.uc.browser.bgprocess;

import unnamed.StatReporter2;
import unnamed.ThreadDispatcher;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private IntlRemoteBackgroundProcess process;
    private Thread.UncaughtExceptionHandler previousHandler;

    CrashHandler(IntlRemoteBackgroundProcess intlRemoteBackgroundProcess, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.process = intlRemoteBackgroundProcess;
        this.previousHandler = uncaughtExceptionHandler;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable ex) {
        // Errors while reporting are swallowed so the previous handler is still reached.
        try {
            if (this.process.reportRunnable != null) {
                ThreadDispatcher.cancelTask(this.process.reportRunnable);
            }
            StatReporter2.report(3);
        } catch (Exception e) {
        }
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, ex);
        }
    }
}
