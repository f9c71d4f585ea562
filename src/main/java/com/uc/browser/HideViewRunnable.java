/*
 * Runnable that hides the menu's page view, marks the owner hidden, recomputes canShow and lets
 * BrowserMenuDialog finish dismissing; ViewAnimationListener does the same for the menu bar.
 */
package com.uc.browser;

import android.view.View;

final class HideViewRunnable implements Runnable {
	private BrowserMenuDialog owner;

	HideViewRunnable(BrowserMenuDialog owner) {
		this.owner = owner;
	}

	final public void run() {
		owner.pageView.setVisibility(View.INVISIBLE);
		BrowserMenuDialog.markHidden(owner);
		owner.canShow = owner.dismissed && (owner.hidden || !owner.slideEnabled);
		BrowserMenuDialog.dismissIfDone(owner);
	}
}
