/*
 * Reports a page id and status to the window's callBack.onWindowScrolled. It then asks
 * BrowserController for its rate tip, but only when that page is the juc view's current history
 * entry and the juc view is ready.
 */
package com.uc.browser;

final class PageProgressRunnable implements Runnable {
	private WindowUCWeb window;
	private int pageId;
	private int status;

	PageProgressRunnable(WindowUCWeb window, int pageId, int status) {
		this.window = window;
		this.pageId = pageId;
		this.status = status;
	}

	public final void run() {
		if (this.window.callBack != null) {
			this.window.callBack.onWindowScrolled(this.window, this.pageId, this.status);
		}
		if (this.window.jucView != null && this.window.jucView.getHistoryIndex() == this.pageId && this.window.isJucReady()) {
			BrowserController.getInstance().checkRateTip();
		}
	}
}
