/*
 * Hides the row's stub view on every click. When both the listener and the task are set, it asks
 * for the task's removal and records the stat "dl_102" only in that case.
 */
package com.uc.download.view;

import android.view.View;

import unnamed.StatLogger;

final class ItemViewPrimaryClick implements View.OnClickListener {
	private DownloadItemView itemView;

	ItemViewPrimaryClick(DownloadItemView view) {
		itemView = view;
	}

	@Override
	public final void onClick(View view) {
		itemView.hideStubView();
		if (itemView.listener != null && itemView.task != null) {
			itemView.listener.onTaskRemove(itemView.task);
			StatLogger.recordStat("dl_102");
		}
	}
}
