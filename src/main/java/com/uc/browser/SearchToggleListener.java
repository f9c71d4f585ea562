/*
 * Click handler that collapses the dialog's suggestion panel and returns focus and keyboard to the
 * input.
 */
package com.uc.browser;

import android.view.View;

final class SearchToggleListener implements View.OnClickListener {
	private SearchDialog dialog;
	SearchToggleListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.showSearchInput();
	}
}
