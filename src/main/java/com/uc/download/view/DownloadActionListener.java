/*
 * Callbacks a download row uses to start, pause or remove its task.
 */
package com.uc.download.view;

import unnamed.DownloadTask;

public interface DownloadActionListener {
	void onTaskStart(DownloadTask task);

	void onTaskPause(DownloadTask task);

	void onTaskRemove(DownloadTask task);
}
