/*
 * A second click handler with the same effect: any click calls dismissPopup on the download
 * layout.
 */
package com.uc.download.view;

import android.view.View;

final class DownloadLayoutSecondClick implements View.OnClickListener {
	private DownloadLayout downloadLayout;

	DownloadLayoutSecondClick(DownloadLayout layout) {
		downloadLayout = layout;
	}

	@Override
	public final void onClick(View view) {
		downloadLayout.dismissPopup();
	}
}
