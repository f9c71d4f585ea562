/*
 * Queues download requests by key and hands them to a pool of RequestWorker threads by priority.
 * enqueue posts an EnqueueTask, which calls addTask; addTask files a PendingTask under its key in
 * pending and calls dispatch. dispatch picks an idle worker and at most one waiting task,
 * preferring the lowest priority number whose running count is under its limit. Worker events come
 * back through the ResponseObserver methods, each posted as a runnable that notifies every
 * PendingTask sharing the key; onFinish also removes the key and dispatches again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class DownloadScheduler implements ResponseObserver
{
	/**
	 * Source of PendingTask serial numbers; each new PendingTask takes the current value and
	 * increments it.
	 */
	static int counter = 0;
	private static DownloadScheduler instance;
	// limits[0..4]: running tasks allowed per priority; limits[5]: number of workers.
	private int[] limits = new int[] { 2, 5, 1, 0, 0, 5 };
	/**
	 * Maps a request key to the list of PendingTask objects waiting on it; requests with the same
	 * key share one list and are notified together.
	 */
	HashMap pending = new HashMap();
	/**
	 * Sized by limits[5]; slots stay null until dispatch needs a new worker.
	 */
	private RequestWorker[] workers = new RequestWorker[this.limits[5]];

	private DownloadScheduler()
	{
	}

	public static DownloadScheduler getInstance()
	{
		if (instance == null)
			instance = new DownloadScheduler();
		return instance;
	}

	/**
	 * Starts at most one task per call, so each added task, finished key or priority change calls
	 * it once more.
	 */
	final void dispatch()
	{
		if (this.pending.size() == 0)
			return;

		int i = 0;
		RequestWorker worker = null;

		// Takes the first empty slot, creating and starting a worker there, or else the first
		// worker whose getUrl() is null; if every worker is busy, nothing starts.
		while (true)
		{
			if (i >= this.limits[5])
				break;

			if (this.workers[i] == null)
			{
				worker = new RequestWorker();
				worker.id = i;
				worker.watcher = this;
				this.workers[i] = worker;
				worker.start();
				break;
			}

			if (this.workers[i].getUrl() == null)
			{
				worker = this.workers[i];
				break;
			}
			++i;
		}

		if (worker == null)
			return;

		StringBuffer sb = new StringBuffer();
		sb.append("ExcutingTask:");

		// Counts running workers per priority; a worker's priority must be 0..4 to index this
		// array.
		int[] workCounts = new int[5];
		int nextPriority = 0;

		for (i=0; i < this.limits[5]; ++i)
		{
			RequestWorker currWorker = this.workers[i];

			if (currWorker != null && currWorker.getUrl() != null)
			{
				++workCounts[currWorker.priority];
				sb.append("[ " + currWorker.taskId + ", p" + currWorker.priority + " ], ");
			}
		}

		// Finds the most urgent priority (lowest number) with a free slot. With limits
		// {2,5,1,0,0}, two p0 workers and none at p1 give nextPriority 1; priorities 3 and 4 never
		// have room.
		for (; nextPriority < 5; ++nextPriority)
		{
			if (workCounts[nextPriority] < this.limits[nextPriority])
			{
				sb.append("Next Task = p" + nextPriority + ", ");
				break;
			}
		}

		// No priority has a free slot: scan from the top priority.
		if (nextPriority >= 5)
			nextPriority = 0;

		PendingTask tasks[] = new PendingTask[5];
		PendingTask candidateTask;
		int triedPriorities = 0;

		// Each key's list offers only its lowest-numbered task (the first one on a tie), and the
		// first such task seen per priority is kept in tasks. Scanning stops once one matches
		// nextPriority or all five priorities are filled.
		for (Iterator iterator2 = this.pending.values().iterator(); iterator2.hasNext();)
		{
			ArrayList runningTasks = (ArrayList) iterator2.next();
			candidateTask = null;

			for (Iterator iterator = runningTasks.iterator(); iterator.hasNext();)
			{
				PendingTask pendingTask = (PendingTask) iterator.next();
				if (candidateTask == null || pendingTask.priority < candidateTask.priority)
					candidateTask = pendingTask;
			}

			// A key whose best task is already active contributes nothing, so none of its other
			// tasks start in this call.
			if (candidateTask != null && !candidateTask.active && tasks[candidateTask.priority] == null)
			{
				tasks[candidateTask.priority] = candidateTask;
				++triedPriorities;

				// Can't find better task.
				if (triedPriorities == 5 || candidateTask.priority == nextPriority)
				{
					break;
				}
			}
		}// for pending collection

		candidateTask = null;
		i = nextPriority;

		// Takes the first kept task at nextPriority or a higher number; the more urgent priorities
		// were full when counted.
		do
		{
			candidateTask = tasks[i];
			++i;
		}
		while (candidateTask == null && i < 5);

		// The limit is checked again because the chosen task may sit above nextPriority; a p3
		// task, for example, never starts since its limit is 0.
		if (candidateTask != null && workCounts[candidateTask.priority] < this.limits[candidateTask.priority])
		{
			// Marking it active stops later dispatch calls from picking the same task while it
			// runs.
			candidateTask.active = true;
			worker.taskId = candidateTask.serial;
			worker.parser = candidateTask.decoder;
			worker.priority = candidateTask.priority;
			worker.netType = candidateTask.source;
			worker.context = candidateTask.tag;
			worker.requestUrl(candidateTask.key, candidateTask.params);
			sb.append("New Task : [ " + candidateTask.serial + ", p" + candidateTask.priority + " ]");
		}

		sb.append(", Total waiting task : " + this.pending.size());
	}

	/**
	 * Does not touch pending itself; the posted EnqueueTask calls addTask later.
	 */
	public final void enqueue(int source, int priority, String key, ArrayList params, TaskCallback taskDelegate, Object ctx, Decoder decoder)
	{
		ThreadDispatcher.postToThread(1, new EnqueueTask(this, source, priority, key, params, taskDelegate, ctx, decoder));
	}

	/**
	 * The key's list is created on first use; a later request for the same key appends to it.
	 */
	public final void addTask(int source, int priority, String key, ArrayList params, TaskCallback taskDelegate, Object tag, Decoder decoder)
	{
		ArrayList taskList = (ArrayList) this.pending.get(key);
		if (taskList == null)
		{
			taskList = new ArrayList();
			this.pending.put(key, taskList);
		}

		PendingTask pendingTask = new PendingTask((byte) 0);

		pendingTask.source = source;
		pendingTask.key = key;
		pendingTask.params = params;
		pendingTask.callback = taskDelegate;
		pendingTask.tag = tag;
		pendingTask.priority = priority;
		pendingTask.decoder = decoder;

		taskList.add(pendingTask);

		this.dispatch();
	}

	/**
	 * A taskSerial of -2 re-prioritizes every task under the key; otherwise only the task with
	 * that serial changes. Moving to priority 4 also clears active on each task visited up to the
	 * match (all of them for -2). Dispatch runs only if the new priority has a nonzero limit.
	 */
	public final void setPriority(int taskSerial, String key, int priority)
	{
		ArrayList list = (ArrayList) this.pending.get(key);
		if (list != null)
		{
			Iterator iterator = list.iterator();

			for (; iterator.hasNext();)
			{
				PendingTask task = (PendingTask) iterator.next();
				if (priority == 4)
					task.active = false;
				if (taskSerial == -2)
				{
					task.priority = priority;
				}
				else if (task.serial == taskSerial)
				{
					task.priority = priority;
					break;
				}
			}
			if (this.limits[priority] > 0)
				this.dispatch();
		}
	}

	/**
	 * The posted CancelTask removes the key's list, calls onCancel on each task and dispatches
	 * again.
	 */
	@Override
	public final void onFinish(String key)
	{
		ThreadDispatcher.postToThread(1, new CancelTask(this, key));
	}

	/**
	 * The posted DeliverTask passes the response to every task waiting on the key without removing
	 * any of them.
	 */
	@Override
	public final void onComplete(String key, int type, HashMap data, byte[] byData, Object tag)
	{
		ThreadDispatcher.postToThread(1, new DeliverTask(this, key, type, data, byData, tag));
	}

	/**
	 * The posted FinishTask calls onComplete on every task waiting on the key.
	 */
	@Override
	public final void onStart(String key)
	{
		ThreadDispatcher.postToThread(1, new FinishTask(this, key));
	}
}
