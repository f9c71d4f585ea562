/*
 * Wraps another DownloadListener2 and keeps system download notifications in step with task events
 * before passing those events on. Some events are forwarded unchanged, others first update or
 * cancel a notification keyed by the task's sequence number, and several are forwarded only for
 * non-null tasks or certain download types. onReset is neither forwarded nor acted on. It also
 * counts finished downloads into a platform preference, with at most 10 ever stored.
 */
package unnamed;

import android.content.Context;

import com.uc.browser.DownloadNotifier;
import com.uc.platform.PlatformPrefs;

import java.util.Iterator;
import java.util.Vector;

public final class NotifyingDownloadListener implements DownloadListener2 {
    /**
     * Notification helper built with a fixed click action string and shared by every handler
     * below.
     */
    private DownloadNotifier notifications = null;
    private DownloadListener2 delegate;
    private Context context = null;
    /**
     * Running count of finished downloads, seeded from the stored preference at construction.
     */
    private int clickCount = 0;

    public NotifyingDownloadListener(Context context, DownloadListener2 delegate) {
        this.delegate = delegate;
        this.context = context;
        this.clickCount = PlatformPrefs.getDownloadFinishNum(this.context);
        this.notifications = new DownloadNotifier(context, "com.uc.browser.clickDownloadNotification");
    }

    /**
     * The flag is true only when called from onTaskProgress, which fires on every timer tick;
     * every other caller passes false.
     */
    private void notifyTask(DownloadTask task, boolean throttled) {
        this.notifications.updateNotification(task, throttled);
    }

    public final void cancelNotification(int notificationSeq) {
        this.notifications.cancelNotification(notificationSeq);
    }

    @Override
    public final void onTasksCancelled(Vector vector) {
        // Every listed task's notification is removed before the delegate hears of the
        // cancellation.
        Iterator it = vector.iterator();
        while (it.hasNext()) {
            this.notifications.cancelNotification(((DownloadTask) it.next()).getSeq());
        }
        this.delegate.onTasksCancelled(vector);
    }

    @Override
    public final void onTaskAdded(DownloadTask task) {
        this.delegate.onTaskAdded(task);
    }

    @Override
    public final void onTaskProgress(DownloadTask task, int fallbackProgress) {
        long fileSize = task.getFileSize();
        // With a known size the percentage comes from bytes, e.g. 250 of 1000 gives 25;
        // multiplying in long keeps large files from overflowing, and a size of 0 or less falls
        // back to the caller's value, avoiding division by zero.
        int progress = fileSize > 0 ? (int) ((task.getLocalSize() * 100L) / fileSize) : fallbackProgress;
        notifyTask(task, true);
        this.delegate.onTaskProgress(task, progress);
    }

    @Override
    public final void onTasksPaused(Vector vector) {
        // Null or empty batches are dropped entirely, including the delegate call.
        if (vector != null && vector.size() > 0) {
            Iterator it = vector.iterator();
            while (it.hasNext()) {
                notifyTask((DownloadTask) it.next(), false);
            }
            this.delegate.onTasksPaused(vector);
        }
    }

    @Override
    public final void onTaskPaused(DownloadTask task) {
        // Only type 0 tasks are notified and forwarded; null tasks and other types are ignored.
        if (task != null && task.getDownloadType() == 0) {
            notifyTask(task, false);
            this.delegate.onTaskPaused(task);
        }
    }

    @Override
    public final void onReset() {
    }

    public final void removeNotifications(Vector vector) {
        Iterator it = vector.iterator();
        while (it.hasNext()) {
            DownloadTask task = (DownloadTask) it.next();
            // Tasks in state 3 keep their notification; all others in the list lose it.
            if (task.getState() != 3) {
                this.notifications.cancelNotification(task.getSeq());
            }
        }
    }

    @Override
    public final void onTaskReset(DownloadTask task) {
        this.delegate.onTaskReset(task);
    }

    @Override
    public final void onAllStopped() {
        // All notifications are cleared before the delegate is told that everything stopped.
        this.notifications.cancelAll();
        this.delegate.onAllStopped();
    }

    @Override
    public final void onTaskFinished(DownloadTask task) {
        if (task != null) {
            if (task.getDownloadType() == 0) {
                if (BrowserController.isDefaultVersion()) {
                    this.clickCount++;
                    // The counter keeps rising in memory but the preference stops at 10: the
                    // eleventh finish bumps clickCount to 11 and skips the write.
                    if (this.clickCount <= 10) {
                        PlatformPrefs.setDownloadFinishNum(this.context, this.clickCount);
                    }
                }
                // Tasks flagged fromLocal get no notification update, yet the delegate is still
                // told they finished.
                if (!task.fromLocal) {
                    if (!(task == null || this.notifications == null)) {
                        this.notifications.updateNotification(task, false);
                    }
                }
            }
            this.delegate.onTaskFinished(task);
        }
    }

    @Override
    public final void onResumeAll() {
        this.delegate.onResumeAll();
    }

    @Override
    public final void onTaskResumed(DownloadTask task) {
        // Unlike pause and delete, resume excludes only type 1, so type 0 and any other type are
        // notified and forwarded.
        if (task != null && task.getDownloadType() != 1) {
            notifyTask(task, false);
            this.delegate.onTaskResumed(task);
        }
    }

    @Override
    public final void onStart() {
        this.delegate.onStart();
    }

    @Override
    public final void onTaskRetry(DownloadTask task) {
        this.delegate.onTaskRetry(task);
    }

    @Override
    public final void onPause() {
        this.delegate.onPause();
    }

    @Override
    public final void onTaskFailed(DownloadTask task) {
        if (task != null) {
            // A failed task's notification is cancelled, not updated; null tasks are ignored and
            // not forwarded.
            this.notifications.cancelNotification(task.getSeq());
            this.delegate.onTaskFailed(task);
        }
    }

    @Override
    public final void onInit() {
        this.delegate.onInit();
    }

    @Override
    public final void onTaskDeleted(DownloadTask task) {
        if (task != null && task.getDownloadType() == 0) {
            notifyTask(task, false);
            this.delegate.onTaskDeleted(task);
        }
    }

    @Override
    public final void onTaskUpdated(DownloadTask task) {
        this.delegate.onTaskUpdated(task);
    }

    @Override
    public final void onTaskSpeedChanged(DownloadTask task) {
        this.delegate.onTaskSpeedChanged(task);
    }

    @Override
    public final void onTaskPrepared(DownloadTask task) {
        this.delegate.onTaskPrepared(task);
    }
}
