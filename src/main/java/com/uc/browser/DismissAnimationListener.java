/*
 * Finishes the shortcut panel's hide animation: it clears the dialog's animating flag, runs the
 * pending runnable, closes the window, tells ShortcutPanelManager the panel is gone and then
 * detaches itself from the hide animation.
 */
package com.uc.browser;

import android.view.animation.Animation;

final class DismissAnimationListener implements Animation.AnimationListener {
	private ShortcutPanelDialog dialog;
	private Runnable runnable;

	DismissAnimationListener(ShortcutPanelDialog dialog, Runnable runnable) {
		this.dialog = dialog;
		this.runnable = runnable;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.dialog.animating = false;
		if (this.runnable != null) {
			this.runnable.run();
		}

		// dismissDialog goes straight to Dialog.dismiss, because the dialog's overridden dismiss
		// would start another hide animation.
		this.dialog.dismissDialog();
		ShortcutPanelManager.getInstance().onPanelDismissed();
		this.dialog.hideAnimation.setAnimationListener( (Animation.AnimationListener) null);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
