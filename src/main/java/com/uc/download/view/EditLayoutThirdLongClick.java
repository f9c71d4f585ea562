/*
 * Long-press handler that shows hint 274 on the edit layout; returning true consumes the press, so
 * no click follows.
 */
package com.uc.download.view;

import android.view.View;

final class EditLayoutThirdLongClick implements View.OnLongClickListener {
	private DownloadEditLayout editLayout;

	EditLayoutThirdLongClick(DownloadEditLayout layout) {
		editLayout = layout;
	}

	@Override
	public final boolean onLongClick(View view) {
		editLayout.showHint(274);
		return true;
	}
}
