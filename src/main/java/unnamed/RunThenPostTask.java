/*
 * Runs the wrapped task on the calling thread, then posts its fallback to its handler. If the task
 * throws, nothing is posted.
 */
package unnamed;

final class RunThenPostTask implements Runnable {
  private LooperRunnable task;

  RunThenPostTask(LooperRunnable looperRunnable) {
    this.task = looperRunnable;
  }

  @Override
  public final void run() {
    this.task.task.run();
    this.task.handler.post(this.task.fallback);
  }
}
