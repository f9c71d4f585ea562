/*
 * Key version of the card click. On key down, D-pad center or Enter returns to the search input
 * and shows the card's engine icon. Unlike the click handler, it neither calls selectEngine nor
 * records a statistic, and it does not check currentTab. Both the down and up events of these keys
 * are consumed.
 */
package com.uc.browser;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import unnamed.UrlItem2;

final class SuggestionKeyListener implements View.OnKeyListener {
	private SearchDialog searchBar;

	SuggestionKeyListener(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				int index = searchBar.indexOfView(view);
				searchBar.showSearchInput();
				if (index != -1) {
					searchBar.pageIcon = ((UrlItem2) searchBar.items.get(index)).getUrlImage();
					Drawable icon = SearchDialog.iconFor(searchBar, ActivityBrowser.isNightMode());
					searchBar.faviconView.setImageDrawable(icon);
				}
			}
			handled = true;
		}
		return handled;
	}
}
