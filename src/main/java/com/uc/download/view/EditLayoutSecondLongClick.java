/*
 * Long-press handler that shows hint 653 on the edit layout; returning true consumes the press, so
 * no click follows.
 */
package com.uc.download.view;

import android.view.View;

final class EditLayoutSecondLongClick implements View.OnLongClickListener {
	private DownloadEditLayout editLayout;

	EditLayoutSecondLongClick(DownloadEditLayout layout) {
		editLayout = layout;
	}

	@Override
	public final boolean onLongClick(View view) {
		editLayout.showHint(653);
		return true;
	}
}
