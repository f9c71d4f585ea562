package com.uc.browser;

import android.view.animation.Animation;

final class ZoomAnimationListener
implements Animation.AnimationListener
{
	private WebViewZoom zoom;

	ZoomAnimationListener(WebViewZoom zoom) {
		this.zoom = zoom;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Detach first so a reused animation cannot call finishZoomAnimation again for the same
		// run.
		animation.setAnimationListener(null);
		WebViewZoom.finishZoomAnimation(zoom);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
