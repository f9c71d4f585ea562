/*
 * Treats D-pad center and Enter as submit. On key down, non-empty input is submitted and empty
 * input closes the dialog through its callback. Both the down and up events of these keys are
 * consumed; other keys pass on.
 */
package com.uc.browser;

import android.view.KeyEvent;
import android.view.View;

import unnamed.StringUtils;

final class SearchKeyListener implements View.OnKeyListener {
	private SearchDialog searchBar;

	SearchKeyListener(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				String query = SearchDialog.textOf(this.searchBar.searchInput);
				if (StringUtils.isNotEmpty(query)) {
					this.searchBar.submitSearch(query);
				} else {
					this.searchBar.callback.onClose();
				}
			}
			handled = true;
		}
		return handled;
	}
}
