/*
 * Timer tick that refreshes running downloads: at most once every 5 seconds it persists the
 * queues, and on every tick it samples speed for each task in state 0 or 101 and reports progress
 * with -1 as the fallback value.
 */
package unnamed;

import java.util.TimerTask;

final class PeriodicUpdateTask extends TimerTask {
    /**
     * Time of the last persist check; 0 sends the first tick straight into the persist branch.
     */
    public long lastRunTime = 0;
    private DownloadManager2 controller;

    PeriodicUpdateTask(DownloadManager2 controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        int i = 0;
        try {
            if (this.controller.runningTasks != null) {
                // E.g. last run at 10000 ms: a tick at 14000 skips, one at 15001 enters; the
                // timestamp is reset even when the list is empty and nothing is persisted.
                if (0 == this.lastRunTime || System.currentTimeMillis() - this.lastRunTime > 5000) {
                    this.lastRunTime = System.currentTimeMillis();
                    if (this.controller.runningTasks.size() > 0) {
                        this.controller.persistQueues();
                    }
                }
                while (true) {
                    if (i < this.controller.runningTasks.size()) {
                        DownloadTask downloadTask = (DownloadTask) this.controller.runningTasks.get(i);
                        // Null entries and tasks in any other state are skipped, so only active
                        // downloads get speed samples and progress callbacks.
                        if (downloadTask != null && (downloadTask.getState() == 0 || downloadTask.getState() == 101)) {
                            downloadTask.sampleSpeed();
                            downloadTask.updateCommonSpeed();
                            this.controller.mListener.onTaskProgress(downloadTask, -1);
                        }
                        i = i + 1;
                    } else {
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
