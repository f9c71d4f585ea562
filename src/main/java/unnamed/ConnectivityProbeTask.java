/*
 * Timer job for weak-network mode: each tick counts a retry, re-enters weak-net mode and probes a
 * fixed URL, and a reachable URL resumes the paused downloads and stops the probe.
 */
package unnamed;

import java.util.TimerTask;

final class ConnectivityProbeTask extends TimerTask {
    private DownloadManager2 controller;

    ConnectivityProbeTask(DownloadManager2 controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.weakNetRetries++;
        DownloadManager2.enterWeakNetMode(this.controller);
        if (DownloadManager2.isNetworkReachable("http://m.facebook.com")) {
            this.controller.resumeAllWeakNetwork();
            DownloadStatStore.increment("dl_123");
            DownloadManager2.stopWeakNetProbe(this.controller);
        } else if (this.controller.weakNetRetries >= 10) {
            DownloadManager2.stopWeakNetProbe(this.controller);
        }
    }
}
