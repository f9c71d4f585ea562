package com.uc.jcore.download.service;

import java.util.Vector;

import unnamed.DownloadListener2;
import unnamed.DownloadTask;

/**
 * The download engine as the service's DownloadRequestHandler drives it (DownloadManager2). The
 * client side talks to it through DownloadTaskApi and the Messenger codes.
 */
public interface DownloadEngine {
	DownloadTask findTaskById(short seq);
	void resumeAllDisk();
	void setMaxRunning(int max);
	void removeTasks(Vector tasks);
	void deleteTasks(Vector tasks, boolean deleteFile);
	void setListener(DownloadListener2 l);
	void submitTask(DownloadTask task);
	void renameTask(DownloadTask task, String newName);
	void pauseTask(DownloadTask task, boolean force);
	void deleteAll(boolean deleteFiles);
	void notifyNetworkChanged(int networkId);
	void retryTask(DownloadTask task);
	void stopTask(DownloadTask task, boolean removeFile);
	void setEnabled(boolean enabled);
	void pauseAll();
	void resumeTask(DownloadTask task);
	void resumeAllNetwork();
	void markRead(DownloadTask task);
	Vector getRunningTasks();
	void moveToSilent(DownloadTask task);
	Vector getPausedTasks();
	void onTaskUpdate(DownloadTask task);
	Vector getAllTasks();
	void setAttribute(DownloadTask task);
	short nextId();
	void release();
	Vector getSilentTasks();
	Vector getExternalTasks();
	void checkExternalTasks();
	void onIdle();
}
