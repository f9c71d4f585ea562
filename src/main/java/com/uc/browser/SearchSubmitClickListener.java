/*
 * On click, a non-empty query is submitted. An empty one first resets the StatsReporter search
 * fields: searchOut 1, position -1, go 0, and no tab or engine. It then closes through the
 * callback.
 */
package com.uc.browser;

import android.view.View;

import unnamed.StatsReporter;
import unnamed.StringUtils;

final class SearchSubmitClickListener implements View.OnClickListener {
	private SearchDialog searchBar;

	SearchSubmitClickListener(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final void onClick(View view) {
		String query = SearchDialog.textOf(this.searchBar.searchInput);
		if (StringUtils.isNotEmpty(query)) {
			this.searchBar.submitSearch(query);
		} else {
			StatsReporter.searchOut = 1;
			StatsReporter.searchPosition = -1;
			StatsReporter.searchGo = 0;
			StatsReporter.searchTab = null;
			StatsReporter.searchEngine = null;
			this.searchBar.callback.onClose();
		}
	}
}
