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
		DownloadEditItem item = (DownloadEditItem) view;
		// The row flips its own check first; the adapter then copies that state.
		item.setChecked(!item.isChecked());

		editLayout.selectionAdapter.setChecked(position, item.isChecked());
		editLayout.refreshCheckState();
		editLayout.updateButtons();

		if (editLayout.actionListener != null) {
			EditActionListener listener = editLayout.actionListener;
			editLayout.selectionAdapter.getSelectedItems();
			editLayout.selectionAdapter.notifyChanged();
			editLayout.selectionAdapter.getCount();
			listener.onSelectionUpdated();
		}

		// Fires whenever not every row is checked, always after the onSelectionUpdated call above.
		if (this.editLayout.actionListener != null && !this.editLayout.selectionAdapter.isAllChecked()) {
			this.editLayout.actionListener.onSelectionCleared();
		}
	}
}
