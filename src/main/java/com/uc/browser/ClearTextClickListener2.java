/*
 * On click, clears the search dialog's input text and records the "op01" statistic.
 */
package com.uc.browser;

import android.view.View;

import unnamed.StatLogger;

final class ClearTextClickListener2 implements View.OnClickListener {
	private SearchDialog searchBar;

	ClearTextClickListener2(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final void onClick(View view) {
		this.searchBar.searchInput.setText("");
		StatLogger.recordStat("op01");
	}
}
