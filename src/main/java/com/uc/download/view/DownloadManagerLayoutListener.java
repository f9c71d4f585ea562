package com.uc.download.view;

import java.util.List;

import unnamed.DownloadTask;

/**
 * What the download screen asks of its controller (DownloadManager): the actions of the list, the
 * edit mode and the item buttons.
 */
public interface DownloadManagerLayoutListener {
	void confirmDeleteTasks(List tasks);

	void confirmRemoveTasks(List tasks);

	void confirmClearTasks();

	void onSelectionChanged(boolean isEmpty);

	void onEditCancelled();

	void onTaskItemClick(DownloadTask task);

	void onTaskActionClick(DownloadTask task);

	void onOpenTaskSource(DownloadTask task);

	void onTaskFlagged(DownloadTask task);

	void showTaskDetails(DownloadTask task);

	void renameTask(DownloadTask task);

	void applyTaskFile(DownloadTask task);

	void setAsRingtone(DownloadTask task);

	void refreshUpgradeState();
}
