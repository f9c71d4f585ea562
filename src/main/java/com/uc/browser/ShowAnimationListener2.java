/*
 * Runs the search dialog's opening animation when the dialog is shown. The list, title and input
 * are hidden, the loading drawable animates for 303 ms, and the close button fades in over 303 ms.
 * The tab view then slides down for 180 ms after a 303 ms offset, so it runs from 303 to 483 ms.
 * AnimationEndListener then reveals the hidden views.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import unnamed.ThemeResourceManager;

final class ShowAnimationListener2 implements DialogInterface.OnShowListener {
	final SearchDialog searchBar;

	ShowAnimationListener2(SearchDialog dialog) {
		this.searchBar = dialog;
	}

	public final void onShow(DialogInterface dialog) {
		this.searchBar.suggestList.setVisibility(View.INVISIBLE);
		this.searchBar.titleView.setVisibility(View.INVISIBLE);
		this.searchBar.searchInput.setVisibility(View.INVISIBLE);
		if (this.searchBar.loadingDrawable != null) {
			this.searchBar.loadingDrawable.startTimedAnimation(303L);
		}
		if (this.searchBar.tabView != null && this.searchBar.searchInput != null) {
			AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(303);
			// An acceleration factor of 3 keeps the button nearly transparent at first and
			// brightens it late.
			fadeIn.setInterpolator(new AccelerateInterpolator(3.0f));
			this.searchBar.closeButton.startAnimation(fadeIn);
			TranslateAnimation slideDown = new TranslateAnimation(0.0f, 0.0f,
					-ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.search_dialog_translate_animation), 0.0f);
			slideDown.setDuration(180);
			slideDown.setStartOffset(303);
			this.searchBar.tabView.startAnimation(slideDown);
			slideDown.setAnimationListener(new AnimationEndListener(this));
		}
	}
}
