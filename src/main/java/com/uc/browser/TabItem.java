package com.uc.browser;

import com.uc.widget.BaseWidget;

public final class TabItem {
	int tabId;
	String title;
	BaseWidget page;

	/**
	 * The container redraws the page when it asks, so the page must not be null.
	 */
	public TabItem(int tabId, String title, BaseWidget page, TabContainer container) {
		this.tabId = tabId;
		this.title = title;
		this.page = page;
		page.setRedrawListener(container);
	}

	public final int getTabId() {
		return this.tabId;
	}
}
