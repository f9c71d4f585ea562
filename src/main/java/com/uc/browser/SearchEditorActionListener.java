/*
 * On the keyboard's search action, submits the input text if it is not empty and otherwise closes
 * through the callback. Every editor action is reported as handled, including actions it ignores.
 */
package com.uc.browser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import unnamed.StringUtils;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private SearchDialog searchBar;

	SearchEditorActionListener(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_SEARCH == actionId) {
			String query = SearchDialog.textOf(this.searchBar.searchInput);
			if (StringUtils.isNotEmpty(query)) {
				this.searchBar.submitSearch(query);
			} else {
				this.searchBar.callback.onClose();
			}
		}
		return true;
	}
}
