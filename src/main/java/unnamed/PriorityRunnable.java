/*
 * Runs a wrapped Runnable after setting the calling thread's priority to 10, and swallows anything
 * the Runnable throws.
 */
package unnamed;

import android.os.Process;

final class PriorityRunnable implements Runnable {
    private Runnable target;

    private int priority = 10;

    PriorityRunnable(Runnable run) {
        this.target = run;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(this.priority);
        try {
            this.target.run();
        } catch (Throwable th) {
        } finally {
            if (this.priority != 10) {
                Process.setThreadPriority(10);
            }
        }
    }
}
