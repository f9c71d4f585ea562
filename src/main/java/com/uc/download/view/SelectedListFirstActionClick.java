/*
 * Sends all checked tasks to the listener's onSelectedItemsAction. Nothing is sent without a
 * listener or when the adapter returns null, but an empty list is still passed on. Unlike the
 * single-item handlers, it leaves the edit panel open.
 */
package com.uc.download.view;

import android.view.View;

import java.util.List;

final class SelectedListFirstActionClick implements View.OnClickListener {
	private DownloadEditLayout editLayout;

	SelectedListFirstActionClick(DownloadEditLayout layout) {
		editLayout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (editLayout.listener != null) {
			List selected = editLayout.editAdapter.getCheckedTasks();
			if (selected != null) {
				editLayout.listener.onSelectedItemsAction(selected);
			}
		}
	}
}
