/*
 * Click handler that passes the row's task to the listener's onTaskStart; it does nothing while
 * either the listener or the task is null.
 */
package com.uc.download.view;

import android.view.View;

final class ItemViewClickListener implements View.OnClickListener {
	private DownloadItemView itemView;

	ItemViewClickListener(DownloadItemView view) {
		itemView = view;
	}

	@Override
	public final void onClick(View view) {
		if (itemView.listener != null && itemView.task != null) {
			itemView.listener.onTaskStart(itemView.task);
		}
	}
}
