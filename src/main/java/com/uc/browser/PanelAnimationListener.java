/*
 * Animation listener that wraps a panel animation in AnimationTracker.begin and end, but only
 * while the panel's menu bar container exists; repeats are ignored. Unlike ViewAnimationListener,
 * its end changes no visibility or dismissal state.
 */
package com.uc.browser;

import android.view.animation.Animation;

import unnamed.AnimationTracker;

final class PanelAnimationListener implements Animation.AnimationListener {
	private BrowserMenuDialog panel;

	PanelAnimationListener(BrowserMenuDialog panel) {
		this.panel = panel;
	}

	public final void onAnimationEnd(Animation animation) {
		if (this.panel.menuBarContainer != null) {
			AnimationTracker.end();
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		if (this.panel.menuBarContainer != null) {
			AnimationTracker.begin();
		}
	}
}
