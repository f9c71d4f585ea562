/*
 * Timer job that, while webCore is set, passes 25 or -25 to setPageScroll by the scrollUp flag
 * each run, then hides the overlay.
 */
package com.uc.browser;

import java.util.TimerTask;

final class AutoScrollTask extends TimerTask {
	private WebViewJUC webView;

	AutoScrollTask(WebViewJUC webView) {
		super();
		this.webView = webView;
	}

	@Override
	public final void run() {
		if (webView.webCore != null) {
			if (webView.scrollUp) {
				webView.setPageScroll(25);
			} else if (!webView.scrollUp) {
				webView.setPageScroll(-25);
			}
			webView.hideOverlay();
		}
	}
}
