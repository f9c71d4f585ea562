/*
 * Runnable that changes the priority of every task under a key, since its fixed serial of -2 tells
 * setPriority to match all.
 */
package unnamed;

final class SetPriorityTask implements Runnable
{
	private DownloadScheduler scheduler;
	private int taskId;
	private String key;
	private int priority;

	SetPriorityTask(DownloadScheduler scheduler, String key, int priority )
	{
		this.scheduler = scheduler;
		this.taskId = -2;
		this.key = key;
		this.priority = priority;
	}

	@Override
	public final void run()
	{
		this.scheduler.setPriority(this.taskId, this.key, this.priority);
	}
}
