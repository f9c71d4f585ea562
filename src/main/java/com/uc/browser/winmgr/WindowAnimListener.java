/*
 * Wraps an animation with AnimationTracker.begin on start and AnimationTracker.end on end, and
 * ignores repeats. It is attached to the multi-window panel's enter animation.
 */
package com.uc.browser.winmgr;

import android.view.animation.Animation;

import unnamed.AnimationTracker;

/**
 * 界面出现的动画监听器。
 */
final class WindowAnimListener implements Animation.AnimationListener {

	@Override
	public final void onAnimationEnd(Animation animation) {
		AnimationTracker.end();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		AnimationTracker.begin();
	}
}
