/*
 * Posted 5000 ms after an idle signal; it rechecks idleness when it runs, so a module that became
 * active in the meantime keeps the service alive.
 */
package com.uc.browser.bgprocess;

final class StopIfIdleTask implements Runnable {
    private IntlRemoteBackgroundProcess process;

    StopIfIdleTask(IntlRemoteBackgroundProcess intlRemoteBackgroundProcess) {
        this.process = intlRemoteBackgroundProcess;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.process.allModulesIdle()) {
            this.process.stopService();
        }
    }
}
