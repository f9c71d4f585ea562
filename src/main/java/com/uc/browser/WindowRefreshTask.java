/*
 * Runnable that forwards to the window callback's onWindowUpdate, doing nothing when no callback
 * is set.
 */
package com.uc.browser;

final class WindowRefreshTask implements Runnable {
	private WindowUCWeb window;
	WindowRefreshTask(WindowUCWeb window) {
		this.window = window;
	}

	@Override
	public final void run() {
		if (window.callBack != null) {
		    window.callBack.onWindowUpdate();
		}
	}
}
