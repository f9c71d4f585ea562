/*
 * Handles a tab choice in the search dialog. For a valid index naming a different category, it
 * records "f10", makes that category current, tells SearchManager, loads its engines as items,
 * then rebuilds and lays out the cards. Selecting the current tab again, a bad index or an
 * exception changes nothing.
 */
package com.uc.browser;

import com.uc.browser.widget.TabSelectListener;

import unnamed.SearchCategory;
import unnamed.SearchManager;
import unnamed.StatLogger;

final class PageSelectListener implements TabSelectListener {
	private SearchDialog searchBar;

	PageSelectListener(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final void onTabSelected(int index) {
		try {
			if (this.searchBar.tabs != null && index >= 0 && index < this.searchBar.tabs.size() && this.searchBar.tabs.get(index) != this.searchBar.currentTab) {
				StatLogger.recordStat("f10");
				this.searchBar.currentTab = (SearchCategory) this.searchBar.tabs.get(index);
				SearchManager.getInstance().selectCategoryIndex(index);
				this.searchBar.items = this.searchBar.currentTab.getEngines();
				this.searchBar.buildCards();
				this.searchBar.layoutCards();
			}
		} catch (Exception e) {
		}
	}
}
