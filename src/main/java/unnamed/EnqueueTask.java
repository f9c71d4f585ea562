/*
 * Carries the arguments of DownloadScheduler.enqueue to the thread ThreadDispatcher runs it on,
 * where run forwards them unchanged to addTask. The tag given to enqueue as ctx becomes the task's
 * own tag.
 */
package unnamed;

import java.util.ArrayList;

final class EnqueueTask implements Runnable
{
	private DownloadScheduler scheduler;
	private int source;
	private int priority;
	private String key;
	private ArrayList params;
	private TaskCallback callback;
	private Object tag;
	private Decoder decoder;

	EnqueueTask(DownloadScheduler scheduler, int source, int priority, String key, ArrayList params, TaskCallback callback, Object tag, Decoder decoder)
	{
		this.scheduler = scheduler;
		this.source = source;
		this.priority = priority;
		this.key = key;
		this.params = params;
		this.callback = callback;
		this.tag = tag;
		this.decoder = decoder;
	}

	@Override
	public final void run()
	{
		this.scheduler.addTask(this.source, this.priority, this.key, this.params, this.callback, this.tag, this.decoder);
	}
}
