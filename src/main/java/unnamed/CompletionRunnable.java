package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a posted task on its target thread, drops it from the pending tasks, then hands the done
 * callback, if any, to the caller's looper.
 */
final class CompletionRunnable implements Runnable {
    private final Runnable callback;
    private final Runnable doneCallback;
    private final Looper callerLooper;

    CompletionRunnable(Runnable callback, Runnable doneCallback, Looper callerLooper) {
        this.callback = callback;
        this.doneCallback = doneCallback;
        this.callerLooper = callerLooper;
    }

    @Override
    public final void run() {
        this.callback.run();
        synchronized (ThreadDispatcher.pendingTasks) {
            ThreadDispatcher.pendingTasks.remove(this.callback);
        }
        if (this.doneCallback != null) {
            new Handler(this.callerLooper).post(this.doneCallback);
        }
    }
}
