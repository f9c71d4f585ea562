package unnamed;

import java.util.ArrayList;

/**
 * The DownloadingTask records kept under "downloadingtaskdata" (field 1).
 */
public final class DownloadingTaskList extends BaseStruct {

	public DownloadingTaskList() {
		super("DownloadingTaskList", 84);
	}

	public final ArrayList getTasks() {
		ArrayList tasks = new ArrayList();
		for (Object record : getRecords(1)) {
			tasks.add(new DownloadingTask((LocalVideoRecord) record));
		}
		return tasks;
	}

	/** Appends one task. */
	public final void setTasks(DownloadingTask task) {
		setStruct(1, "tasks", task);
	}
}
