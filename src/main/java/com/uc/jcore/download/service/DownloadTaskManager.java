/*
 * Keeps the client-side copy of the download task lists and forwards user commands to the download
 * service. Commands go out through the DownloadMessenger built in the constructor. Replies come
 * back through it into the on... callbacks and the set, add and remove methods, which update the
 * lists and then tell the optional DownloadListener2. highTasks, lowTasks and allTasks hold tasks
 * by download type, and insertTask places entries by descending seq. activeTasks and stoppedTasks
 * are recomputed from allTasks by refreshLists. loadTasksOnce can fill the lists from local
 * storage instead of waiting for the service.
 */
package com.uc.jcore.download.service;

import android.content.Context;
import android.widget.Toast;

import com.uc.platform.PlatformPrefs;

import java.util.Iterator;
import java.util.Vector;

import unnamed.DownloadListener2;
import unnamed.DownloadTask;
import unnamed.Globals;
import unnamed.StatLogger;
import unnamed.ThemeResourceManager;

public final class DownloadTaskManager implements DownloadTaskApi {
	private Context context;
	/**
	 * Derived from allTasks as every task whose state is not 2; refreshLists rebuilds it, and
	 * several callbacks also replace entries in place.
	 */
	private Vector activeTasks;
	private Vector stoppedTasks;
	private Vector allTasks;
	private Vector highTasks;
	private Vector lowTasks;
	private DownloadMessenger sender;
	private DownloadListener2 listener;
	/**
	 * Set when setAllTasks adopts a non-empty list or when loadTasksOnce restores from storage;
	 * once it is true, loadTasksOnce does nothing.
	 */
	private boolean loaded;

	public DownloadTaskManager(Context context) {
		loaded = false;
		activeTasks = new Vector();
		stoppedTasks = new Vector();
		allTasks = new Vector();
		highTasks = new Vector();
		lowTasks = new Vector();
		this.context = context;
		// The messenger routes every reply from the service back to this manager's callbacks.
		sender = new DownloadMessenger(context, this);
	}

	/**
	 * Matches by seq, not identity, and returns -1 for a null task or no match; for example, seq 5
	 * in [9, 5, 2] gives 1.
	 */
	private static int indexOfTask(DownloadTask task, Vector list) {
		int index = -1;
		if (task != null) {
			int size = list.size();
			int i = 0;
			do {
				if (i >= size)
					break;
				DownloadTask other = (DownloadTask) list.get(i);
				if (task.getSeq() == other.getSeq()) {
					index = i;
					break;
				}
				i++;
			} while (true);
		}
		return index;
	}

	// Keeps the list ordered by descending seq, replacing a task with the same seq
	private static void insertTask(DownloadTask task, Vector list) {
		// Example: seq 6 inserted into [9, 5, 2] stops at index 1 because 6 > 5 and gives [9, 6,
		// 5, 2]; seq 5 replaces index 1; seq 1 passes every element and is appended. The task must
		// not be null.
		int size = list.size();
		if (size > 0) {
			int index = -1;
			int i = 0;
			do {
				if (i >= size)
					break;
				DownloadTask other = (DownloadTask) list.get(i);
				if (task.getSeq() == other.getSeq()) {
					index = i;
					list.set(i, task);
					break;
				}
				if (task.getSeq() > other.getSeq()) {
					index = i;
					list.insertElementAt(task, i);
					break;
				}
				i++;
			} while (true);
			if (index == -1)
				list.add(task);
		} else {
			list.add(task);
		}
	}

	/**
	 * Rebuilds both derived lists from allTasks alone, so tasks in highTasks and lowTasks never
	 * appear in them; callers run it after changing allTasks to keep the split current.
	 */
	private void refreshLists() {
		if (activeTasks == null)
			activeTasks = new Vector();
		if (stoppedTasks == null)
			stoppedTasks = new Vector();
		activeTasks.clear();
		stoppedTasks.clear();
		Iterator iterator = allTasks.iterator();
		do {
			if (!iterator.hasNext())
				break;
			DownloadTask task = (DownloadTask) iterator.next();
			if (task.getState() != 2)
				activeTasks.add(task);
			else
				stoppedTasks.add(task);
		} while (true);
	}

	/**
	 * Download type 1 goes to highTasks, 3 to lowTasks and any other value to allTasks; a task
	 * whose seq is already present replaces the old entry instead of being added twice.
	 */
	private void addToCategory(DownloadTask task) {
		if (task != null)
			if (task.getDownloadType() == 1)
				insertTask(task, highTasks);
			else if (task.getDownloadType() == 3)
				insertTask(task, lowTasks);
			else
				insertTask(task, allTasks);
	}

	/**
	 * Uses the same type routing as addToCategory and removes by seq; a task not found in its list
	 * leaves everything unchanged.
	 */
	private void removeFromCategory(DownloadTask task) {
		if (task != null) {
			if (task.getDownloadType() == 1) {
				int index = indexOfTask(task, highTasks);
				if (index >= 0 && index < highTasks.size())
					highTasks.remove(index);
			} else if (task.getDownloadType() == 3) {
				int index = indexOfTask(task, lowTasks);
				if (index >= 0 && index < lowTasks.size())
					lowTasks.remove(index);
			} else {
				int index = indexOfTask(task, allTasks);
				if (index >= 0 && index < allTasks.size())
					allTasks.remove(index);
			}
		}
	}

	private boolean isActive(DownloadTask task) {
		int index = indexOfTask(task, activeTasks);
		return index >= 0 && index < activeTasks.size();
	}

	/**
	 * Looks only in allTasks, so a task kept in highTasks or lowTasks gives null.
	 */
	@Override
	public final DownloadTask findTask(short seq) {
		if (allTasks != null) {
			Iterator iterator = allTasks.iterator();
			DownloadTask task;
			do {
				if (!iterator.hasNext())
					break;
				task = (DownloadTask) iterator.next();
				if (seq == task.getSeq())
					return task;
			} while (true);
		}
		return null;
	}

	/** Sends a request code that carries no task. */
	public final void sendRequest(int what) {
		sender.sendMessage(android.os.Message.obtain(null, what));
	}

	/**
	 * The command methods from here on only send a message through the messenger and change
	 * nothing locally; the lists change when the service answers through the callbacks.
	 */
	@Override
	public final void stopAll() {
		sender.sendClearHistory();
	}

	@Override
	public final void setDownloadCount(int count) {
		sender.sendDownloadCount(count);
	}

	@Override
	public final void addTasks(Vector tasks) {
		if (tasks != null)
			sender.sendTaskList(tasks);
	}

	@Override
	public final void startTasks(Vector tasks, boolean ignoreTaskNetType) {
		if (tasks != null)
			sender.sendStartTasks(tasks, ignoreTaskNetType);
	}

	@Override
	public final void setListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	@Override
	public final void startTask(DownloadTask task) {
		if (task != null)
			sender.sendAddTask(task);
	}

	/**
	 * Replaces the active-list entry only if the task is already there, and skips refreshLists, so
	 * a task that changes state is not moved between the derived lists here. The listener hears
	 * only of type 0 tasks, and the task must not be null once a listener is set.
	 */
	public final void onTaskProgress(DownloadTask task, int percent) {
		addToCategory(task);
		if (isActive(task))
			insertTask(task, activeTasks);
		if (listener != null && task.getDownloadType() == 0)
			listener.onTaskProgress(task, percent);
	}

	@Override
	public final void renameTask(DownloadTask task, String newName) {
		if (task != null)
			sender.sendRename(task, newName);
	}

	@Override
	public final void pauseTask(DownloadTask task, boolean isForce) {
		sender.sendPause(task, isForce);
	}

	@Override
	public final void setSpecialNet(boolean enable) {
		sender.sendWifiOnly(enable);
	}

	public final void resumeAll() {
		if (listener != null)
			listener.onReset();
	}

	@Override
	public final void setConcurrency(int concurrency) {
		sender.sendConcurrency(concurrency);
	}

	/**
	 * The Vector is adopted by reference. An empty one leaves the lists and loaded untouched but
	 * still triggers onReset. Stat d14_3 marks a positive stored count with an empty incoming
	 * list; d14_7 marks a positive count with allTasks still empty afterwards.
	 */
	public final void setAllTasks(Vector tasks) {
		int oldCount = PlatformPrefs.getTasksCount(context);
		if (oldCount > 0 && tasks.size() == 0)
			StatLogger.recordStat("d14_3");
		if (tasks.size() > 0) {
			allTasks = tasks;
			refreshLists();
			loaded = true;
		}
		if (oldCount > 0 && allTasks.size() == 0)
			StatLogger.recordStat("d14_7");
		if (listener != null) {
			listener.onReset();
		}
	}

	@Override
	public final void resumeTask(DownloadTask task) {
		sender.sendRetry(task);
	}

	@Override
	public final void restartTask(DownloadTask task, boolean ignoreTaskNetType) {
		if (task != null)
			sender.sendRestart(task, ignoreTaskNetType);
	}

	@Override
	public final void setWifiOnly(boolean wifiOnly) {
		sender.sendSpecialNet(wifiOnly);
	}

	@Override
	public final void pauseAll() {
		sender.stopService();
	}

	/**
	 * Each task is removed by seq from the list its download type selects, and then the derived
	 * lists are rebuilt once for the whole batch.
	 */
	public final void removeTasks(Vector tasks) {
		if (tasks != null) {
			Iterator iterator = tasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				DownloadTask task = (DownloadTask) iterator.next();
				if (task != null)
					removeFromCategory(task);
			} while (true);
			refreshLists();
			if (listener != null)
				listener.onTasksCancelled(tasks);
		}
	}

	@Override
	public final void updateTaskInfo(DownloadTask task) {
		sender.sendResume(task);
	}

	/**
	 * Every task is also put into activeTasks, whatever its state, and refreshLists is not called;
	 * onStart fires even when tasks is null.
	 */
	public final void addStoppedTasks(Vector tasks) {
		if (tasks != null) {
			Iterator iterator = tasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				DownloadTask task = (DownloadTask) iterator.next();
				addToCategory(task);
				insertTask(task, activeTasks);
			} while (true);
		}
		if (listener != null)
			listener.onStart();
	}

	@Override
	public final void cancelAll() {
		sender.sendResumeAll();
	}

	@Override
	public final void retryTask(DownloadTask task) {
		sender.sendRemove(task);
	}

	@Override
	public final Vector clearHistory() {
		return activeTasks;
	}

	/**
	 * Merges the same way as addStoppedTasks; the listener gets the incoming Vector, which may be
	 * null.
	 */
	public final void addCompletedTasks(Vector tasks) {
		if (tasks != null) {
			Iterator iterator = tasks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				DownloadTask task = (DownloadTask) iterator.next();
				addToCategory(task);
				insertTask(task, activeTasks);
			} while (true);
		}
		if (listener != null)
			listener.onTasksPaused(tasks);
	}

	@Override
	public final void removeTask(DownloadTask task) {
		sender.sendCancel(task);
	}

	@Override
	public final Vector getStoppedTasks() {
		return stoppedTasks;
	}

	/**
	 * Replaces the high list by reference without sorting and notifies onInit; setLowTasks below
	 * does the same without any notification.
	 */
	public final void setHighTasks(Vector tasks) {
		highTasks = tasks;
		if (listener != null)
			listener.onInit();
	}

	@Override
	public final void cancelTask(DownloadTask task) {
		sender.sendUpdateTask(task);
	}

	@Override
	public final Vector getAllTasks() {
		return allTasks;
	}

	public final void setLowTasks(Vector tasks) {
		lowTasks = tasks;
	}

	@Override
	public final void finishTask(DownloadTask task) {
		sender.sendFinish(task);
	}

	@Override
	public final short getNextSeq() {
		return 0;
	}

	public final void onTaskUpdated(DownloadTask task) {
		addToCategory(task);
		refreshLists();
		if (listener != null && task.getDownloadType() == 0)
			listener.onTaskRetry(task);
	}

	@Override
	public final void reloadTasks() {
		sender.sendPauseAll();
	}

	public final void onTaskStarted(DownloadTask task) {
		addToCategory(task);
		refreshLists();
		if (listener != null && task.getDownloadType() == 0)
			listener.onTaskAdded(task);
	}

	@Override
	public final Vector getHighTasks() {
		return highTasks;
	}

	public final void onTaskPaused(DownloadTask task) {
		addToCategory(task);
		if (isActive(task))
			insertTask(task, activeTasks);
		if (listener != null && task.getDownloadType() == 0)
			listener.onTaskPaused(task);
	}

	@Override
	public final Vector getLowTasks() {
		return lowTasks;
	}

	public final void onTaskCompleted(DownloadTask task) {
		addToCategory(task);
		refreshLists();
		if (listener != null && task.getDownloadType() == 0)
			listener.onTaskReset(task);
	}

	@Override
	public final void loadTasks() {
		sender.sendSync();
	}

	/**
	 * Unlike the other single-task callbacks, this one notifies the listener for every download
	 * type.
	 */
	public final void onTaskFailed(DownloadTask task) {
		addToCategory(task);
		refreshLists();
		if (listener != null)
			listener.onTaskFinished(task);
	}

	/**
	 * Reads storage only while nothing is loaded and the stored task count is positive; with a
	 * count of 0 it returns without setting loaded, so a later call checks again.
	 */
	@Override
	public final void loadTasksOnce() {
		if (!loaded) {
			int oldCount = PlatformPrefs.getTasksCount(context);
			if (oldCount > 0) {
				StatLogger.recordStat("d14_5");
				unnamed.DownloadTaskManager storage = unnamed.DownloadTaskManager
						.getInstance(context);
				Vector tasks = new Vector();
				Globals.runtime.source = "ucbrowser";
				Globals.runtime.tag = "remoteDM";
				storage.loadAndRestore(tasks);
				int newCount = PlatformPrefs.getTasksCount(context);
				// d14_4 is recorded when the count is still positive after restoring but no task
				// came back.
				if (newCount > 0 && tasks.size() == 0)
					StatLogger.recordStat("d14_4");
				for (Object task1 : tasks) {
					DownloadTask task = (DownloadTask) task1;
					byte type = task.getDownloadType();
					// Types other than 1 and 3 are sorted in through addToCategory. Types 1 and 3
					// are appended unsorted, keeping storage order.
					if (type != 1 && type != 3)
						addToCategory(task);
					else if (type == 3)
						lowTasks.add(task);
					else
						highTasks.add(task);
				}

				refreshLists();
				if (oldCount > 0 && allTasks.size() == 0)
					StatLogger.recordStat("d14_8");
				loaded = true;
			}
		}
	}

	/**
	 * Removes the task instead of inserting it, then rebuilds the derived lists.
	 */
	public final void onTaskDeleted(DownloadTask task) {
		removeFromCategory(task);
		refreshLists();
		if (listener != null && task.getDownloadType() == 0)
			listener.onTaskFailed(task);
	}

	public final void onTaskRemoved(DownloadTask task) {
		addToCategory(task);
		if (isActive(task))
			insertTask(task, activeTasks);
		if (listener != null)
			listener.onTaskResumed(task);
	}

	public final void clearAllTasks() {
		// Only allTasks is emptied; the derived lists are then rebuilt from it.
		allTasks.clear();
		refreshLists();
		if (listener != null)
			listener.onAllStopped();
	}

	public final void onTaskRestarted(DownloadTask task) {
		addToCategory(task);
		if (isActive(task))
			insertTask(task, activeTasks);
		if (listener != null && task.getDownloadType() == 0)
			listener.onTaskDeleted(task);
	}

	public final void showToast() {
		ThemeResourceManager resources = ThemeResourceManager.getInstance();
		Toast toast = Toast
				.makeText(context, resources.getString(769), Toast.LENGTH_LONG);
		toast.show();
		// Sent when the storage was ejected (code 313): the free-space bar reads it again.
		unnamed.CommandDispatcher.post(unnamed.MessageIds.REFRESH_STORAGE);
	}

	/**
	 * Does the same in-place active-list update as onTaskProgress, and then a full refreshLists as
	 * well.
	 */
	public final void onTaskCanceled(DownloadTask task) {
		addToCategory(task);
		if (isActive(task))
			insertTask(task, activeTasks);
		refreshLists();
		if (listener != null && task.getDownloadType() == 0)
			listener.onTaskUpdated(task);
	}

	public final void onTaskStopped(DownloadTask task) {
		addToCategory(task);
		if (isActive(task))
			insertTask(task, activeTasks);
		if (listener != null && task.getDownloadType() == 0)
			listener.onTaskSpeedChanged(task);
	}

	/**
	 * Removes at most the first highTasks entry with the task's seq. It then runs onTaskCanceled,
	 * which files the task again by its own download type and refreshes the derived lists, before
	 * onTaskPrepared is sent.
	 */
	public final void onTaskRemovedFromHigh(DownloadTask task) {
		for (int i = 0; i < highTasks.size(); i++) {
			DownloadTask t = (DownloadTask) highTasks.get(i);
			if (task.getSeq() == t.getSeq()) {
				highTasks.remove(i);
				break;
			}
		}

		onTaskCanceled(task);
		if (listener != null)
			listener.onTaskPrepared(task);
	}
}
