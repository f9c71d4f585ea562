package com.uc.download.view;

/**
 * Runs shortly after the list got its tasks, once the rows are laid out: refreshes the list again
 * and lets the guide popup find a running task's progress bar to point at.
 */
final class RefreshTask implements Runnable {
	private DownloadLayout layout;

	RefreshTask(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.refreshList();
		layout.showDownloadGuide();
	}
}
