/*
 * Toggles the search dialog between panels: opens the suggestion panel when it is gone and
 * otherwise returns to the search input. An invisible panel counts as shown.
 */
package com.uc.browser;

import android.view.View;

final class SearchToggleClickListener implements View.OnClickListener {
	private SearchDialog searchBar;

	SearchToggleClickListener(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final void onClick(View view) {
		if (this.searchBar.suggestPanel.getVisibility() == View.GONE) {
			SearchDialog.showSuggestPanel(this.searchBar);
		} else {
			this.searchBar.showSearchInput();
		}
	}
}
