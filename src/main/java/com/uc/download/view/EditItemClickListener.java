/*
 * Toggles a row's check mark in the edit list and copies it into the adapter. It then refreshes
 * the title count and buttons and tells the listener the selection changed.
 */
package com.uc.download.view;

import android.view.View;
import android.widget.AdapterView;

final class EditItemClickListener implements AdapterView.OnItemClickListener {
	private DownloadEditLayout editLayout;

	EditItemClickListener(DownloadEditLayout layout) {
		editLayout = layout;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Every row view in this list must be a DownloadEditItem; any other view type throws
		// ClassCastException here.
		DownloadEditItem item = (DownloadEditItem) view;
		item.setChecked(!item.isChecked());

		// The adapter is updated before updateTitleCount and updateButtons run, so they see the
		// new check state.
		editLayout.editAdapter.setItemChecked(position, item.isChecked());
		editLayout.updateTitleCount();
		editLayout.updateButtons();

		if (editLayout.listener != null) {
			EditActionListener listener = editLayout.listener;
			editLayout.editAdapter.getCheckedTasks();
			editLayout.editAdapter.notifyDataSetChanged();
			editLayout.editAdapter.getCount();
			listener.onSelectionUpdated();
		}

		// Fires once no row is checked, after the onSelectionUpdated call above.
		if (this.editLayout.listener != null && this.editLayout.editAdapter.getCheckedCount() == 0) {
			this.editLayout.listener.onSelectionCleared();
		}
	}
}
