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
		// Detach first so a reused animation cannot end the same run twice. The page then stops
		// sliding and takes long clicks again (scrollWithAnimation turned them off).
		animation.setAnimationListener(null);
		zoom.slideAnimation = null;
		zoom.setLongClickable(true);
		zoom.invalidate();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
