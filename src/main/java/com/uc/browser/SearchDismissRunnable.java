/*
 * Dismisses a SearchDialog and clears its hiding state through resetHiding. When a dismiss
 * listener is set, it calls that listener with a null dialog and resets the adapter.
 */
package com.uc.browser;

final class SearchDismissRunnable implements Runnable {
	private SearchDialog searchBar;

	SearchDismissRunnable(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final void run() {
		this.searchBar.dismiss();
		SearchDialog.resetHiding(this.searchBar);
		if (this.searchBar.dismissListener != null) {
			this.searchBar.dismissListener.onDismiss(null);
			this.searchBar.adapter.reset();
		}
	}
}
