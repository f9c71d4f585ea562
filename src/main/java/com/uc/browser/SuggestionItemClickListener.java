/*
 * Picks a search engine from a clicked card. With a current tab, it records "f09", selects the
 * card's index in the tab and returns to the search input. For a card that is found, it shows that
 * engine's icon in night or day form. An index of -1 is still passed to selectEngine.
 */
package com.uc.browser;

import android.graphics.drawable.Drawable;
import android.view.View;

import unnamed.StatLogger;
import unnamed.UrlItem2;

final class SuggestionItemClickListener implements View.OnClickListener {
	private SearchDialog searchBar;

	SuggestionItemClickListener(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final void onClick(View view) {
		if (this.searchBar.currentTab == null) {
			return;
		}
		StatLogger.recordStat("f09");
		int index = this.searchBar.indexOfView(view);
		this.searchBar.currentTab.selectEngine(index);
		this.searchBar.showSearchInput();
		if (index != -1) {
			this.searchBar.pageIcon = ((UrlItem2) this.searchBar.items.get(index)).getUrlImage();
			Drawable icon = SearchDialog.iconFor(this.searchBar, ActivityBrowser.isNightMode());
			this.searchBar.faviconView.setImageDrawable(icon);
		}
	}
}
