/*
 * Handler-posted idle check: with no pending tasks and no update running it saves stats, reports
 * code 2 and signals onPause unless weak-net mode is on; otherwise it reposts the controller's
 * pollTask one minute later.
 */
package unnamed;

final class PeriodicCheckTask implements Runnable {
    private DownloadManager2 controller;

    PeriodicCheckTask(DownloadManager2 controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Clears any queued copies of this runnable so that each check leaves at most one
        // follow-up pending.
        this.controller.handler.removeCallbacks(this);
        if (!this.controller.hasPendingTasks() && !this.controller._updating) {
            DownloadStatStore.saveStats(this.controller.context);
            StatReporter2.report(2);
            if (!this.controller.weakNetMode) {
                this.controller.mListener.onPause();
            }
        } else {
            this.controller.handler.postDelayed(this.controller.pollTask, 60000L);
        }
    }
}
