package unnamed;

import java.util.ArrayList;

/**
 * The saved task list: field 1 the last task seq issued, field 2 the TaskRecords.
 */
public final class DownloadTaskList extends BaseStruct {

	public DownloadTaskList() {
		super("DownloadTaskList", 85);
	}

	public final int getTaskSeq() {
		return getIntOrDefault(1, 0);
	}

	public final void setTaskSeq(int seq) {
		setInt(1, "taskSeq", seq);
	}

	public final int getTaskCount() {
		return getCount(2);
	}

	public final ArrayList getTasks() {
		ArrayList tasks = new ArrayList();
		for (Object record : getRecords(2)) {
			tasks.add(new TaskRecord((LocalVideoRecord) record));
		}
		return tasks;
	}

	/** Appends one task. */
	public final void setTasks(TaskRecord task) {
		setStruct(2, "tasks", task);
	}

	public final byte[] toByteArray() {
		return toBytes();
	}
}
