package com.uc.browser;

import android.view.animation.Animation;

/**
 * Drops the engine view's content-shift animation once it ends and redraws at the final offset.
 */
final class ScrollAnimationListener implements Animation.AnimationListener {
	private WebViewJUC view;

	ScrollAnimationListener(WebViewJUC view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.scrollAnimation = null;
		view.postInvalidate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
