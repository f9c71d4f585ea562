/*
 * When a callback is set on the owner window, passes a target window and an index to its
 * onWindowProgress; as a Runnable it can be posted to run later.
 */
package com.uc.browser;

final class PageIndexRunnable implements Runnable {
	private WindowUCWeb window;
	private WindowUCWeb target;
	private int index;

	PageIndexRunnable(WindowUCWeb window, WindowUCWeb target, int index) {
		this.window = window;
		this.target = target;
		this.index = index;
	}

	public final void run() {
		if (this.window.callBack != null) {
			this.window.callBack.onWindowProgress(this.target, this.index);
		}
	}
}
