/*
 * Click handler that closes the download layout's popup through dismissPopup, whichever view was
 * clicked.
 */
package com.uc.download.view;

import android.view.View;

final class DownloadLayoutFirstClick implements View.OnClickListener {
	private DownloadLayout downloadLayout;

	DownloadLayoutFirstClick(DownloadLayout layout) {
		downloadLayout = layout;
	}

	@Override
	public final void onClick(View view) {
		downloadLayout.dismissPopup();
	}
}
