package unnamed;

import android.content.Context;

import java.util.Vector;

/**
 * DownloadManager's way to the download service. It owns the client (delegate), whose lists follow
 * the service's replies, and turns each request into the Messenger code the service handles: 202
 * add, 203 pause, 204 resume, 205 retry, 206 delete, 207 pause all, 214 rename, 216 read mark,
 * 324 resume after low space, 325 attribute.
 */
public final class DownloadServiceProxy {
	public final com.uc.jcore.download.service.DownloadTaskManager delegate;

	public DownloadServiceProxy(Context context, DownloadListener2 listener) {
		delegate = new com.uc.jcore.download.service.DownloadTaskManager(context);
		delegate.setListener(listener);
	}

	/** The value of the "user-agent:" line in raw header text, or null. */
	public static String extractUserAgent(String headers) {
		if (headers == null) {
			return null;
		}
		String flag = "user-agent:";
		int start = headers.toLowerCase().indexOf(flag);
		if (start < 0) {
			return null;
		}
		int end = headers.indexOf("\r\n", start);
		return headers.substring(start + flag.length(), end < 0 ? headers.length() : end).trim();
	}

	/** Reads the saved tasks once, before the service has answered. */
	public final void loadTasks() {
		delegate.loadTasksOnce();
	}

	/** Asks the service for the whole list again (reply 300). */
	public final void refreshTasks() {
		delegate.sendRequest(201);
	}

	/** Sends a request code that takes no arguments. */
	public final void applyAction(int what) {
		delegate.sendRequest(what);
	}

	public final Vector getAllTasks() {
		return delegate.getAllTasks();
	}

	/** Tasks not finished (state other than 2). */
	public final Vector getRunningTasks() {
		return delegate.clearHistory();
	}

	/** Finished tasks (state 2). */
	public final Vector getCompletedTasks() {
		return delegate.getStoppedTasks();
	}

	/** Silent upgrade downloads (type 1). */
	public final Vector getUpgradeTasks() {
		return delegate.getHighTasks();
	}

	/** Player preload downloads (type 3). */
	public final Vector getMediaPreloadTasks() {
		return delegate.getLowTasks();
	}

	public final boolean hasTasks() {
		return !getRunningTasks().isEmpty();
	}

	public final DownloadTask getTask(short seq) {
		return delegate.findTask(seq);
	}

	public final DownloadTask findTaskById(String id) {
		try {
			return getTask(Short.parseShort(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The task downloading this address. */
	public final DownloadTask findTaskByKey(String url) {
		int index = indexOfUrl(url);
		return index < 0 ? null : (DownloadTask) getAllTasks().get(index);
	}

	/** An unfinished task that saves to the file a request names (slot 3). */
	public final DownloadTask findTaskByRecord(String[] urlInfo) {
		for (Object item : getRunningTasks()) {
			DownloadTask task = (DownloadTask) item;
			if (urlInfo[3] != null && urlInfo[3].equals(task.getFileName())) {
				return task;
			}
		}
		return null;
	}

	public final int indexOfUrl(String url) {
		Vector tasks = getAllTasks();
		for (int i = 0; i < tasks.size(); i++) {
			if (((DownloadTask) tasks.get(i)).getRawUrl().equals(url)) {
				return i;
			}
		}
		return -1;
	}

	public final void pauseTask(DownloadTask task, boolean force) {
		delegate.pauseTask(task, force);
	}

	public final void resumeTask(DownloadTask task) {
		delegate.updateTaskInfo(task);
	}

	/** Starts the task again from the beginning. */
	public final void restartTask(DownloadTask task) {
		delegate.resumeTask(task);
	}

	public final void deleteTask(DownloadTask task, boolean deleteFile) {
		delegate.restartTask(task, deleteFile);
	}

	public final void deleteTasks(java.util.List tasks, boolean deleteFiles) {
		delegate.startTasks(new Vector(tasks), deleteFiles);
	}

	/** Drops the task from the list and keeps its file. */
	public final void discardTask(DownloadTask task) {
		deleteTask(task, false);
	}

	/** Cancels the task a notification names. */
	public final void cancelTask(int seq) {
		DownloadTask task = getTask((short) seq);
		if (task != null) {
			deleteTask(task, true);
		}
	}

	/** Stores the task's read mark. */
	public final void saveTask(DownloadTask task) {
		delegate.retryTask(task);
	}

	/** Stores the task's attribute. */
	public final void updateTask(DownloadTask task) {
		delegate.finishTask(task);
	}

	/** Renames the task's file. */
	public final void applyTaskValue(DownloadTask task, String name) {
		delegate.renameTask(task, name);
	}

	/** Resumes the tasks paused for lack of space. */
	public final void onSpaceAvailable() {
		delegate.stopAll();
	}

	public final void stopAll() {
		delegate.pauseAll();
	}
}
