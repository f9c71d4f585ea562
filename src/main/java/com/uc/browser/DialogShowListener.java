/*
 * When SearchDialog2 appears, hides its web view at once and posts ShowDelayedRunnable on the
 * window's decor view to show it again 311 ms later.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class DialogShowListener implements DialogInterface.OnShowListener {
	final SearchDialog2 dialog;

	DialogShowListener(SearchDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void onShow(DialogInterface dialog) {
		this.dialog.searchWebView.hide();
		this.dialog.getWindow().getDecorView().postDelayed(new ShowDelayedRunnable(this), 311);
	}
}
