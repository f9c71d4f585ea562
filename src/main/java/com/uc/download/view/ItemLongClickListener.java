package com.uc.download.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long press on a row: opens the edit mode with that task checked.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private DownloadLayout layout;

	ItemLongClickListener(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (layout.listener != null && view instanceof DownloadItemView) {
			layout.listener.showEditLayout(((DownloadItemView) view).getTask());
			return true;
		}
		return false;
	}
}
