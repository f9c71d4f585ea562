/*
 * Callback contract through which download events reach listeners: whole-manager lifecycle events
 * (init, start, pause, resume-all, reset, all stopped), per-task events, and batch cancel and
 * pause events that carry a Vector of tasks.
 */
package unnamed;

import java.util.Vector;

public interface DownloadListener2 {
    void onAllStopped();

    void onInit();

    void onPause();

    void onReset();

    void onResumeAll();

    void onStart();

    void onTaskAdded(DownloadTask downloadTask);

    void onTaskDeleted(DownloadTask downloadTask);

    void onTaskFailed(DownloadTask downloadTask);

    void onTaskFinished(DownloadTask downloadTask);

    void onTaskPaused(DownloadTask downloadTask);

    void onTaskPrepared(DownloadTask downloadTask);

    /**
     * The int is a progress value; PeriodicUpdateTask passes -1 when it has no figure of its own.
     */
    void onTaskProgress(DownloadTask downloadTask, int i);

    void onTaskReset(DownloadTask downloadTask);

    void onTaskResumed(DownloadTask downloadTask);

    void onTaskRetry(DownloadTask downloadTask);

    void onTaskSpeedChanged(DownloadTask downloadTask);

    void onTaskUpdated(DownloadTask downloadTask);

    void onTasksCancelled(Vector vector);

    void onTasksPaused(Vector vector);
}
