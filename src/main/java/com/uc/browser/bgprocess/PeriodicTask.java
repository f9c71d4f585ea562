/*
 * Liveness tick for the background service: each run records that the process is alive, and the
 * first run on a new calendar day schedules a statistics report.
 */
package com.uc.browser.bgprocess;

import android.text.format.DateUtils;

/**
 * Posted from the service's onCreate, then reposts itself every 10000 ms until onDestroy removes
 * it.
 */
final class PeriodicTask implements Runnable {
    private IntlRemoteBackgroundProcess process;

    PeriodicTask(IntlRemoteBackgroundProcess intlRemoteBackgroundProcess) {
        this.process = intlRemoteBackgroundProcess;
    }

    @Override // java.lang.Runnable
    public final void run() {
        com.google.android.gcm.AppUtils.recordAlive(this.process, "C3B04F95A17E80D9813EEE0D6456E74A", "6C1A03D608DE2BB5E070AD7E0EE245B5", unnamed.BrowserController.versionCode);
        // lastDailyCheck starts at 0, which isToday rejects, so the very first run also schedules
        // a report.
        if (!DateUtils.isToday(this.process.lastDailyCheck)) {
            this.process.lastDailyCheck = System.currentTimeMillis();
            this.process.scheduleReport();
        }
        if (this.process.handler != null) {
            this.process.handler.postDelayed(this.process.periodicRunnable, 10000L);
        }
    }
}
