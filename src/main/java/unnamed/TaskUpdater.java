/*
 * Retry step for one failed download, run when its retry timer fires. If the task's timer was not
 * cancelled and registerRetry accepts this attempt, it sets the task's flags from the current
 * retry count, may request video analysis, restarts the task through the controller and bumps
 * stats. If registerRetry refuses, the controller reports the task failed instead. Any exception
 * is swallowed, so a failing step neither restarts nor fails the task.
 */
package unnamed;

final class TaskUpdater implements Runnable {
    private DownloadManager2 controller;
    private DownloadTask download;

    TaskUpdater(DownloadManager2 controller, DownloadTask download) {
        this.controller = controller;
        this.download = download;
    }

    @Override
    public final void run() {
        if (!this.download.timerCancelled) {
            try {
                if (this.download.registerRetry(System.currentTimeMillis())) {
                    // Retries 2, 5 and 7 turn auto-retry off; every other count turns it on.
                    if (this.download.getErrorRetryCount() == 2 || this.download.getErrorRetryCount() == 5 || this.download.getErrorRetryCount() == 7) {
                        this.download.setAutoRetry(false);
                    } else {
                        this.download.setAutoRetry(true);
                    }
                    // On retry 4, 7 or 9, a client error with a non-empty click URL that differs
                    // from the raw URL marks the task stopped with one pending retry; in every
                    // other case stopped is cleared.
                    if ((this.download.getErrorRetryCount() == 4 || this.download.getErrorRetryCount() == 7 || this.download.getErrorRetryCount() == 9) && this.download.isClientError() && com.google.android.gcm.AppUtils.isNotEmpty(this.download.getClickUrl()) && !this.download.getRawUrl().equals(this.download.getClickUrl())) {
                        this.download.setStopped(true);
                        this.download.setPendingRetries(1);
                        DownloadStatStore.increment("dl56");
                    } else {
                        this.download.setStopped(false);
                    }
                    // Retries 3 and 12 request video analysis, but only when matchesVpsDownload
                    // accepts the referrer.
                    if ((this.download.getErrorRetryCount() == 3 || this.download.getErrorRetryCount() == 12) && WhiteListManager.getInstance().matchesVpsDownload(this.download.getReferrer())) {
                        DownloadManager2.requestVideoAnalysis(this.controller, this.download);
                    }
                    this.controller.startTask(this.download);
                    // The extra counter is bumped only on the first retry, while the next one
                    // counts every restart.
                    if (this.download.getErrorRetryCount() == 1) {
                        DownloadStatStore.increment("d03");
                    }
                    DownloadStatStore.increment("d05");
                    return;
                }
                // Reached only when registerRetry refuses this attempt.
                this.controller.onTaskFailed(this.download);
            } catch (Exception e) {
            }
        }
    }
}
