/*
 * Hides the soft keyboard, using the suggestion list's window token, whenever the search dialog's
 * suggestion list changes scroll state. The scroll position itself is ignored.
 */
package com.uc.browser;

import android.widget.AbsListView;

final class ScrollHideKeyboardListener2 implements AbsListView.OnScrollListener {
	private SearchDialog searchBar;

	ScrollHideKeyboardListener2(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		this.searchBar.inputManager.hideSoftInputFromWindow(this.searchBar.suggestList.getWindowToken(), 0);
	}
}
