/*
 * Calls onComplete with each waiting task's own tag for every PendingTask under a key and leaves
 * the list in pending; DownloadScheduler.onStart posts it. Unlike CancelTask, it does not
 * dispatch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

final class FinishTask implements Runnable
{
	private DownloadScheduler scheduler;
	private String key;

	FinishTask(DownloadScheduler scheduler, String key)
	{
		this.scheduler = scheduler;
		this.key = key;
	}

	@Override
	public final void run()
	{
		ArrayList saveOnBegin = (ArrayList) this.scheduler.pending.get(this.key);
		if (saveOnBegin != null)
		{
			Iterator iterator = saveOnBegin.iterator();

			while (iterator.hasNext())
			{
				PendingTask pendingTask = (PendingTask) iterator.next();
				if (pendingTask.callback != null)
					pendingTask.callback.onComplete(pendingTask.tag );
			}
		}
	}
}
