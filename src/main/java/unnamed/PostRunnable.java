/*
 * Runs the holder's task on the current thread, then posts the holder's fallback to its handler,
 * so the fallback always follows the task.
 */
package unnamed;

final class PostRunnable implements Runnable {
    private LooperRunnable holder;

    PostRunnable(LooperRunnable holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.task.run();
        holder.handler.post(holder.fallback);
    }
}
