/*
 * Animation listener for the menu bar. It wraps the animation in AnimationTracker begin and end.
 * At the end it hides the container, marks the panel dismissed, recomputes canShow and lets
 * BrowserMenuDialog finish. HideViewRunnable does the same for the page view.
 */
package com.uc.browser;

import android.view.View;
import android.view.animation.Animation;

import unnamed.AnimationTracker;

final class ViewAnimationListener implements Animation.AnimationListener {
	private BrowserMenuDialog panel;

	ViewAnimationListener(BrowserMenuDialog panel) {
		this.panel = panel;
	}

	public final void onAnimationEnd(Animation animation) {
		if (this.panel.menuBarContainer != null) {
			AnimationTracker.end();
		}
		this.panel.menuBarContainer.setVisibility(View.INVISIBLE);
		BrowserMenuDialog.markDismissed(this.panel);
		// canShow becomes true only once the bar is dismissed and either the page view is also
		// hidden or sliding is off; for example, dismissed with slideEnabled false gives true at
		// once.
		this.panel.canShow = this.panel.dismissed && (this.panel.hidden || !this.panel.slideEnabled);
		BrowserMenuDialog.dismissIfDone(this.panel);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		if (this.panel.menuBarContainer != null) {
			AnimationTracker.begin();
		}
	}
}
