/*
 * When the search bar's slide-down animation ends, this listener reveals the title, suggestion
 * list and input that ShowAnimationListener2 hid at the start of the animation. It then focuses
 * the input, opens the soft keyboard for it and passes the search bar to
 * SearchDialog.requestPendingHide.
 */
package com.uc.browser;

import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

final class AnimationEndListener implements Animation.AnimationListener {
	private ShowAnimationListener2 outer;

	AnimationEndListener(ShowAnimationListener2 listener) {
		this.outer = listener;
	}

	public final void onAnimationEnd(Animation animation) {
		this.outer.searchBar.titleView.setVisibility(View.VISIBLE);
		this.outer.searchBar.suggestList.setVisibility(View.VISIBLE);
		this.outer.searchBar.searchInput.setVisibility(View.VISIBLE);
		// Focus is requested before showSoftInput so the keyboard opens for the input.
		this.outer.searchBar.searchInput.requestFocus();
		this.outer.searchBar.inputManager.showSoftInput(this.outer.searchBar.searchInput, InputMethodManager.SHOW_IMPLICIT);
		SearchDialog.requestPendingHide(this.outer.searchBar);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
