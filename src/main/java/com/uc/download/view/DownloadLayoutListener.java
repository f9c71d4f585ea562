package com.uc.download.view;

import unnamed.DownloadTask;

/**
 * What a DownloadLayout tells its holder (DownloadManagerLayout) about its rows.
 */
public interface DownloadLayoutListener {
	void onTaskOpened(DownloadTask task);

	void onTaskCancelled(DownloadTask task);

	void onTaskFinished(DownloadTask task);

	void onTaskSelected(DownloadTask task);

	void showEditLayout(DownloadTask task);

	void onRetry();
}
