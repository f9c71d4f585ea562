/*
 * Shows the loading drawable's label only while a press stays inside the touched view. Down inside
 * turns it on, move inside leaves it as it is, and any other event turns it off. Touches are never
 * consumed.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
	private SearchDialog searchBar;

	SearchTouchListener(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (SearchDialog.isInside(event.getX(), event.getY(), view)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.searchBar.loadingDrawable.setShowLabel(true);
				return false;
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				return false;
			}
		}
		this.searchBar.loadingDrawable.setShowLabel(false);
		return false;
	}
}
