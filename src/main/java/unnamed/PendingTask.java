/*
 * A request waiting in DownloadScheduler.pending; its serial is the next counter value.
 */
package unnamed;

import java.util.ArrayList;

final class PendingTask
{
	Decoder decoder;
	Object tag;
	int priority;
	ArrayList params;
	int source;
	boolean active;
	String key;
	final int serial;
	TaskCallback callback;

	private PendingTask()
	{
		this.active = false;
		this.serial = DownloadScheduler.counter++;
	}

	PendingTask(byte outerClass)
	{
		this();
	}
}
