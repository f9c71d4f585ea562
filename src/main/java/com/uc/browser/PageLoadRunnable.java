/*
 * Syncs a window's history with its web view once the view reports a history index. The view type,
 * history list and index feed history.update; the window switches view when that reports a change,
 * and the selected item follows the index. The recovery item is then cleared and a share popup
 * refresh is requested, unless the URL is the traffic stat page or an "ext:lp:" page, where
 * recovery is reset instead.
 */
package com.uc.browser;

import java.util.ArrayList;

import unnamed.PopupKind;
import unnamed.StatKeys;

final class PageLoadRunnable implements Runnable {
	private WindowUCWeb window;
	private WebWindowBridge webView;

	PageLoadRunnable(WindowUCWeb window, WebWindowBridge webView) {
		this.window = window;
		this.webView = webView;
	}

	public final void run() {
		// Any exception ends the run silently.
		try {
			if (this.webView != null) {
				int scrollY = this.webView.getHistoryIndex();
				// scrollY holds the history index and scrollX the view type; -1 means no index, so
				// nothing happens.
				if (scrollY != -1) {
					int scrollX = this.webView.getViewType();
					ArrayList historyList = this.webView.getHistoryList();
					this.webView.setDrawExWebWindow(true);
					if (historyList != null && historyList.size() > 0) {
						if (this.window.history.update(scrollX, historyList, scrollY)) {
							this.window.switchToView(scrollX);
						}
						int currentIndex = this.window.history.getCurrentViewIndex();
						// The item moves only when the history's current index is valid and
						// differs from the view's; indexOfValue maps the view's index to a
						// position in the group.
						if (currentIndex != scrollY && currentIndex != -1) {
							HistoryGroup group = this.window.history.getCurrentGroup();
							if (group != null) {
								this.window.history.setItemIndex(group.indexOfValue(scrollY));
								this.window.callBack.onWindowFocused(this.window);
							}
						}
						if (this.webView == null || !("ext:trafficstatpage".equals(this.webView.getUrl())
								|| (this.webView.getUrl() != null && this.webView.getUrl().startsWith("ext:lp:")))) {
							this.window.setRecoveryItem(null);
							BrowserController.getInstance();
							BrowserController.getUiValueWithArg(StatKeys.refreshPopup, Integer.valueOf(PopupKind.kindShare));
						} else {
							this.window.resetRecovery();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
