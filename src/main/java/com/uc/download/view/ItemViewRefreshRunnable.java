/*
 * When ItemViewRefreshTask posts it to the row's UI thread, hides the stub view, then asks the
 * listener to remove the row's task if both are set.
 */
package com.uc.download.view;

final class ItemViewRefreshRunnable implements Runnable {
	private ItemViewRefreshTask refreshTask;

	ItemViewRefreshRunnable(ItemViewRefreshTask task) {
		refreshTask = task;
	}

	@Override
	public final void run() {
		refreshTask.itemView.hideStubView();
		if (refreshTask.itemView.listener != null && refreshTask.itemView.task != null) {
			refreshTask.itemView.listener.onTaskRemove(refreshTask.itemView.task);
		}
	}
}
