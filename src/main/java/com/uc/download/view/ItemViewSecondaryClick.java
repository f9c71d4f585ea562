/*
 * When both the listener and the task are set, pauses and then removes the row's task. The stub
 * view is hidden on every click, after those calls.
 */
package com.uc.download.view;

import android.view.View;

final class ItemViewSecondaryClick implements View.OnClickListener {
	private DownloadItemView itemView;

	ItemViewSecondaryClick(DownloadItemView view) {
		itemView = view;
	}

	@Override
	public final void onClick(View view) {
		if (itemView.listener != null && itemView.task != null) {
			itemView.listener.onTaskPause(itemView.task);
			itemView.listener.onTaskRemove(itemView.task);
		}
		itemView.hideStubView();
	}
}
