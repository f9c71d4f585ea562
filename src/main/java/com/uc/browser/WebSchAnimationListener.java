package com.uc.browser;

import android.view.animation.Animation;

/**
 * Ends an address bar scroll animation: reports the finished move to the bar's listener.
 */
final class WebSchAnimationListener implements Animation.AnimationListener {
	private ViewWebSch view;
	private int oldPos;
	private int newPos;

	WebSchAnimationListener(ViewWebSch view, int oldPos, int newPos) {
		this.view = view;
		this.oldPos = oldPos;
		this.newPos = newPos;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.view.dispatchScrollState(this.oldPos, this.newPos);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
