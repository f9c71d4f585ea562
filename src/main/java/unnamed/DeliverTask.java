/*
 * Fans one finished response out to every callback waiting on its key. Each callback gets the
 * response's source, headers, bytes and worker tag along with its own task's tag, and then a
 * statistics event is reported. The tasks stay in pending; only CancelTask removes them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class DeliverTask implements Runnable
{
	private DownloadScheduler scheduler;
	private String key;
	private int source;
	private HashMap headers;
	private byte[] data;
	private Object tag;

	DeliverTask(DownloadScheduler scheduler, String key, int source, HashMap headers, byte[] data, Object tag)
	{
		this.scheduler = scheduler;
		this.key = key;
		this.source = source;
		this.headers = headers;
		this.data = data;
		this.tag = tag;
	}

	@Override
	public final void run()
	{
		ArrayList list = (ArrayList) this.scheduler.pending.get(this.key);
		if (list != null && !list.isEmpty())
		{
			Iterator iterator = list.iterator();
			do
			{
				if (!iterator.hasNext())
					break;

				PendingTask pendingTask = (PendingTask) iterator.next();
				if (pendingTask.callback != null)
					pendingTask.callback.onData(source, headers, data, tag, pendingTask.tag);
			}
			while (true);

			// This local shadows the source field: the report uses the first waiting task's
			// source, and _netcbs records how many callbacks were called.
			int source = ((PendingTask) list.get(0)).source;
			StatReporter2.report("cbusi", EventTracker.create().setCategory("card").setAction("napi").putString("_nettype",
					String.valueOf(source)).putLong("_netcbs", list.size()).putLong("_netcbcnt", 1L));
		} else
		{
			// With no list or an empty one there are no callbacks and no report.
			return;
		}// if
	}
}
