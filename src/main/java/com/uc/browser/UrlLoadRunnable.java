/*
 * When a callback is set on the window, passes the stored URL to its onWindowTitleChanged; as a
 * Runnable it can be posted to run later.
 */
package com.uc.browser;

final class UrlLoadRunnable implements Runnable {
	private WindowUCWeb window;
	private String url;

	UrlLoadRunnable(WindowUCWeb window, String url) {
		this.window = window;
		this.url = url;
	}

	public final void run() {
		if (this.window.callBack != null) {
			this.window.callBack.onWindowTitleChanged(this.window, this.url);
		}
	}
}
