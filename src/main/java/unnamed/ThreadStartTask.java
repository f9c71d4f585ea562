/*
 * Lifecycle hooks that start the given thread on begin, end or cancel if it is not alive; only
 * onBegin first stores the task in FormCache.
 */
package unnamed;

final class ThreadStartTask extends LifecycleHooks
{
  private Thread thread;
  private FetchTask2 task;

  ThreadStartTask(Thread thread, FetchTask2 task)
  {
    this.thread = thread;
    this.task = task;
  }

  @Override
  public final void onBegin()
  {
    FormCache.getInstance().putForm(task);
    if (!this.thread.isAlive())
      this.thread.start();
  }

  @Override
  public final void onEnd()
  {
    if (!this.thread.isAlive())
      this.thread.start();
  }

  @Override
  public final void onCancel() {
    if (!this.thread.isAlive())
      this.thread.start();
  }
}
