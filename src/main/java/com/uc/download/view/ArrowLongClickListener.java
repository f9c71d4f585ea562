package com.uc.download.view;

import android.view.View;

/**
 * Long press on the free-space arrow: shows what the arrow does.
 */
final class ArrowLongClickListener implements View.OnLongClickListener {
	private DownloadLayout layout;

	ArrowLongClickListener(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onLongClick(View view) {
		layout.showArrowTip();
		return true;
	}
}
