/*
 * Adapts a plain Runnable to a TimerTask so it can be scheduled on a Timer.
 */
package unnamed;

import java.util.TimerTask;

final class RunnableTimerTask extends TimerTask {
    private Runnable task;

    RunnableTimerTask(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
