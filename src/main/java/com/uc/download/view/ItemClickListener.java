package com.uc.download.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on a row: hands its task to the holder.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	private DownloadLayout layout;

	ItemClickListener(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (layout.listener != null && view instanceof DownloadItemView) {
			layout.listener.onTaskSelected(((DownloadItemView) view).getTask());
		}
	}
}
