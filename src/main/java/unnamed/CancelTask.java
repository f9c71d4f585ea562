/*
 * Runs after a key finishes: it drops every PendingTask for the key, calls each callback's
 * onCancel with that task's own tag, then lets the scheduler start the next waiting task.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

final class CancelTask implements Runnable
{
	private DownloadScheduler scheduler;
	private String key;

	CancelTask(DownloadScheduler scheduler, String key)
	{
		this.scheduler = scheduler;
		this.key = key;
	}

	@Override
	public final void run()
	{
		ArrayList cancelTasks = (ArrayList) this.scheduler.pending.remove(this.key);
		if (cancelTasks != null)
		{
			Iterator iterator = cancelTasks.iterator();

			while (iterator.hasNext())
			{
				PendingTask pendingTask = (PendingTask) iterator.next();
				if (pendingTask.callback != null)
					pendingTask.callback.onCancel(pendingTask.tag);
			}
		} // if cancelTasks

		// Called even when the key had no list, so an idle worker still gets a new task.
		this.scheduler.dispatch();
	}
}
