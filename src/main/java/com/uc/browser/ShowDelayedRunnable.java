/*
 * Second step of SearchDialog2's show: shows the web view and sets shown, which lets an animated
 * hide() proceed.
 */
package com.uc.browser;

final class ShowDelayedRunnable implements Runnable {
	private DialogShowListener listener;

	ShowDelayedRunnable(DialogShowListener listener) {
		this.listener = listener;
	}

	public final void run() {
		this.listener.dialog.searchWebView.show();
		this.listener.dialog.shown = true;
	}
}
