/*
 * Runnable that hides the button's tips layout and removes its background drawable, so the view no
 * longer holds that drawable.
 */
package com.uc.browser;

import android.view.View;

final class HideButtonRunnable implements Runnable {
	private PageTopBottomButton button;

	HideButtonRunnable(PageTopBottomButton button) {
		this.button = button;
	}

	public final void run() {
		button.tipsLayout.setVisibility(View.GONE);
		button.tipsLayout.setBackgroundDrawable(null);
	}
}
