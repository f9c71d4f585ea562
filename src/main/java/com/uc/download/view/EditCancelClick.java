/*
 * Cancel button handler: records the "dl30" stat on every click, then asks the edit listener, when
 * one is set, to clear the selection.
 */
package com.uc.download.view;

import android.view.View;

import unnamed.StatLogger;

final class EditCancelClick implements View.OnClickListener {
	private DownloadEditLayout editLayout;

	EditCancelClick(DownloadEditLayout layout) {
		editLayout = layout;
	}

	@Override
	public final void onClick(View view) {
		StatLogger.recordStat("dl30");
		if (editLayout.listener != null) {
			editLayout.listener.onSelectionCleared();
		}
	}
}
