/*
 * Lifecycle hooks for a FetchTask2 and the thread that serves it. On begin and cancel the task is
 * stored in FormCache; every hook then starts the thread if it is not alive. Cancel first removes
 * the task's current field from its field list, and end only starts the thread.
 */
package unnamed;

final class ListRemovingThreadTask extends LifecycleHooks
{
  private Thread thread;
  private FetchTask2 task;

  ListRemovingThreadTask(Thread thread, FetchTask2 task1)
  {
    this.thread = thread;
    this.task = task1;
  }

  @Override
  public final void onBegin() {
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
  public final void onCancel()
  {
    FetchTask2 task = this.task;
    // drop the field whose name matches the task's current field name
    if ((task.fields != null) && (task.fieldName != null) && (task.fieldName.length() != 0)) {
      // Linear search for the first field whose name equals fieldName; i ends as that index.
      int size = task.fields.size();
      int i = 0;
      while (true) {
          if (i < size) {
            if (!((FormField)task.fields.elementAt(i)).name.equals(task.fieldName)) {
            i++;
              continue;
            }
            break;
          }
        // Reached only when no field matched, so nothing is removed.
        i = -1;
        break;
      }
      if (i >= 0) {
        task.fields.remove(i);
      }
    }

    // The task is stored after the removal, so the cache holds the reduced field list.
    FormCache.getInstance().putForm(this.task);
    if (!this.thread.isAlive())
      this.thread.start();
  }
}
