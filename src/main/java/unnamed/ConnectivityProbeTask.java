package unnamed;

import java.util.TimerTask;

/**
 * Timer task that probes connectivity on each run.
 */
final class ConnectivityProbeTask extends TimerTask {
    private DownloadManager2 controller;

    ConnectivityProbeTask(DownloadManager2 controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.probeAttempts++;
        DownloadManager2.access$2700(this.controller);
        // On success, weak-network downloads resume and dl_123 is counted.
        if (DownloadManager2.access$1600("http://m.facebook.com")) {
            this.controller.resumeAllWeakNetwork();
            DownloadStatStore.increment("dl_123");
            DownloadManager2.access$2800(this.controller);
        } else if (this.controller.probeAttempts >= 10) {
            DownloadManager2.access$2800(this.controller);
        }
    }
}
