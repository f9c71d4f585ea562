/*
 * A RelativeLayout that watches its own size and, when a layout pass changes it, posts a
 * RelayoutRunnable so the dialog lays out its bottom bar again.
 */
package com.uc.browser;

import android.content.Context;
import android.widget.RelativeLayout;

final class SizeChangeLayout extends RelativeLayout {
	final UCAlertDialog dialog;
	private int lastWidth;
	private int lastHeight;

	SizeChangeLayout(UCAlertDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Both sizes start at 0, so the first nonzero layout triggers, while a layout at the same
		// size doesn't; posting defers the work until the current layout pass has finished.
		if (changed && (this.lastWidth != right - left || this.lastHeight != bottom - top)) {
			this.lastWidth = right - left;
			this.lastHeight = bottom - top;
			this.post(new RelayoutRunnable(this));
		}

	}
}
