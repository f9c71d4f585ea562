package com.uc.browser;

import android.view.View;

import unnamed.StatLogger;
import unnamed.StatsReporter;
import unnamed.UrlItem2;

/**
 * What a suggestion row's arrow does (SearchAdapter's listener): in the search dialog it records
 * the pick and puts the row's text in the input; in the search view it fills the input and marks
 * the row as picked.
 */
public final class SuggestionCallback {
	private SearchDialog owner;
	private SearchWebView view;

	SuggestionCallback(SearchDialog owner) {
		this.owner = owner;
	}

	SuggestionCallback(SearchWebView view) {
		this.view = view;
	}

	public final void selectItem(int index, String itemText) {
		if (this.view != null) {
			// The pick counts once the filled text is submitted (finishSearch).
			UrlItem2 item = (UrlItem2) this.view.suggestionAdapter.getItem(index);
			this.view.searchType = item.getType();
			this.view.hasClickedItem = true;
			this.view.searchInput.setText(itemText);
			SearchWebView.moveCursorToEnd(this.view.searchInput);
		} else if (this.owner.searchInput != null) {
			// Ignored until the dialog has an input field. The pick survives the text change
			// below, and searchGo 4 marks a row taken by its arrow.
			SearchDialog.suppressNextReset(this.owner);
			this.owner.searchInput.setText(itemText);
			StatsReporter.searchGo = 4;
			SearchDialog.selectSuggestion(this.owner, index);
			SearchDialog.moveCursorToEnd(this.owner.searchInput);
			StatLogger.recordStat("op02");
		}
	}

	/** Hints came after the typed text's own search: the search view shows the list it hid while empty. */
	final void onReloaded() {
		if (this.view != null && this.view.suggestionAdapter.getCount() > 0
				&& this.view.widgetContainer.getVisibility() != View.VISIBLE) {
			this.view.suggestionList.setVisibility(View.VISIBLE);
		}
	}
}
