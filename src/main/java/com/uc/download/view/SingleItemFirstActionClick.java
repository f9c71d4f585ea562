/*
 * Runs the single-item action on the one checked task. onItemAction fires only when a listener is
 * set and exactly one task is checked, so with two checked nothing is sent. The edit panel is
 * hidden after every click, even when nothing was sent.
 */
package com.uc.download.view;

import android.view.View;

import java.util.List;

import unnamed.DownloadTask;

final class SingleItemFirstActionClick implements View.OnClickListener {
	private DownloadEditLayout editLayout;

	SingleItemFirstActionClick(DownloadEditLayout layout) {
		editLayout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (editLayout.listener != null) {
			List selected = editLayout.editAdapter.getCheckedTasks();
			if (selected != null && selected.size() == 1) {
				DownloadTask task = (DownloadTask) selected.get(0);
				editLayout.listener.onItemAction(task);
			}
		}
		editLayout.hideEditPanel();
	}
}
