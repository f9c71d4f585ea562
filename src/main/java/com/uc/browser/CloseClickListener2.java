/*
 * On click, switches the search dialog back to its search input through showSearchInput.
 */
package com.uc.browser;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
	private SearchDialog searchBar;

	CloseClickListener2(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final void onClick(View view) {
		this.searchBar.showSearchInput();
	}
}
