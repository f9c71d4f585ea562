/*
 * Animation listener for a CardFrame: when the animation ends it runs the supplied callback, or,
 * if none was given, makes the frame fade in its body.
 */
package com.uc.browser.core.homepage.card.view;

import android.view.animation.Animation;

final class CardFrameAnimationListener implements Animation.AnimationListener {
	private CardFrame frame;
	private AnimationFinishedCallback callback;
	
	CardFrameAnimationListener(CardFrame frame, AnimationFinishedCallback callback) {
		this.frame = frame;
		this.callback = callback;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// A given callback replaces the default, so fadeInBody is not called in that case.
		if (this.callback != null) {
			this.callback.onFinished();
		} else {
			frame.fadeInBody();
		}
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
