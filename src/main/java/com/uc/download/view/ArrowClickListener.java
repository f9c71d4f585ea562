package com.uc.download.view;

import android.view.View;

/**
 * The arrow on the free-space bar: asks to clear the list.
 */
final class ArrowClickListener implements View.OnClickListener {
	private DownloadLayout layout;

	ArrowClickListener(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.listener != null) {
			layout.listener.onRetry();
		}
	}
}
