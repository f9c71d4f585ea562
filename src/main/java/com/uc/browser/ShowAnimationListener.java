/*
 * Ends the panel's show animation: it clears the dialog's animating flag, which lets a later
 * dismissal animate, and detaches itself from the show animation.
 */
package com.uc.browser;

import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
	private ShortcutPanelDialog dialog;

	ShowAnimationListener(ShortcutPanelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.dialog.animating = false;
		this.dialog.showAnimation.setAnimationListener( (Animation.AnimationListener) null);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
