/*
 * TimerTask that passes its work to ItemViewRefreshRunnable through View.post, because the timer
 * thread must not touch views.
 */
package com.uc.download.view;

import java.util.TimerTask;

final class ItemViewRefreshTask extends TimerTask {
	final DownloadItemView itemView;

	ItemViewRefreshTask(DownloadItemView view) {
		this.itemView = view;
	}

	@Override
	public final void run() {
		itemView.post(new ItemViewRefreshRunnable(this));
	}
}
