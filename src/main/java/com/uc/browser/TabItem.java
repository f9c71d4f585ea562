package com.uc.browser;

import com.uc.widget.BaseWidget;

public final class TabItem {
	int tabId;
	String title;
	BaseWidget page;

	/**
	 * Sets the page's parent to the container, so the page must not be null.
	 */
	public TabItem(int tabId, String title, BaseWidget page, TabContainer container) {
		this.tabId = tabId;
		this.title = title;
		this.page = page;
		page.setParent(container);
	}

	public final int getTabId() {
		return this.tabId;
	}
}
