package com.uc.browser;

import unnamed.StatLogger;
import unnamed.StatsReporter;

public final class SuggestionCallback {
	private SearchDialog owner;

	SuggestionCallback(SearchDialog owner) {
		this.owner = owner;
	}

	public final void selectItem(int index, String itemText) {
		// Ignored until the dialog has an input field; searchGo is set to 4 before the URL opens.
		if (this.owner.searchInput != null) {
			this.owner.markSelected();
			this.owner.searchInput.setText(itemText);
			StatsReporter.searchGo = 4;
			owner.onOpenURL(index);
			SearchDialog.updateInput(this.owner.searchInput);
			StatLogger.recordStat("op02");
		}
	}
}
