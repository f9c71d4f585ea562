/*
 * Final step of SearchDialog2.hide(): clears the dismissing flag, then dismisses the dialog,
 * either directly or after the posted delay.
 */
package com.uc.browser;

final class HideRunnable implements Runnable {
	private SearchDialog2 dialog;

	HideRunnable(SearchDialog2 dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		this.dialog.dismissing = false;
		this.dialog.dismiss();
	}
}
