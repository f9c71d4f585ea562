/*
 * Declares the task operations that DownloadTaskManager implements: lookups by seq, getters for
 * the task lists it keeps, loading, and commands that the implementation shown here forwards as
 * messages instead of acting on them locally.
 */
package com.uc.jcore.download.service;

import java.util.Vector;

import unnamed.DownloadListener2;
import unnamed.DownloadTask;

public interface DownloadTaskApi {

	/**
	 * In DownloadTaskManager, returns null when allTasks holds no task with that seq.
	 */
	public abstract DownloadTask findTask(short seq);

	public abstract void stopAll();

	public abstract void setDownloadCount(int count);

	public abstract void addTasks(Vector tasks);

	public abstract void startTasks(Vector tasks, boolean inWifi);

	public abstract void setListener(DownloadListener2 listener);

	public abstract void startTask(DownloadTask task);

	public abstract void renameTask(DownloadTask task, String newName);

	public abstract void pauseTask(DownloadTask task, boolean force);

	public abstract void setSpecialNet(boolean enable);

	public abstract void setConcurrency(int concurrency);

	public abstract void resumeTask(DownloadTask task);

	public abstract void restartTask(DownloadTask task, boolean inWifi);

	public abstract void setWifiOnly(boolean wifiOnly);

	public abstract void pauseAll();

	public abstract void updateTaskInfo(DownloadTask task);

	public abstract void cancelAll();

	public abstract void retryTask(DownloadTask task);

	public abstract Vector clearHistory();

	public abstract void removeTask(DownloadTask task);

	public abstract Vector getStoppedTasks();

	public abstract void cancelTask(DownloadTask task);

	/**
	 * The getters in DownloadTaskManager return its internal Vectors themselves, so callers see
	 * later changes and can alter the lists.
	 */
	public abstract Vector getAllTasks();

	public abstract void finishTask(DownloadTask task);

	public abstract short getNextSeq();

	public abstract void reloadTasks();

	public abstract Vector getHighTasks();

	public abstract Vector getLowTasks();

	/**
	 * In DownloadTaskManager, loadTasks sends a request to the service, while loadTasksOnce reads
	 * local storage directly.
	 */
	public abstract void loadTasks();

	public abstract void loadTasksOnce();
}
