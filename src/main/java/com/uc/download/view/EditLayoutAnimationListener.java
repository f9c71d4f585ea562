package com.uc.download.view;

import android.view.animation.Animation;

final class EditLayoutAnimationListener implements Animation.AnimationListener {
	private DownloadEditLayout editLayout;

	EditLayoutAnimationListener(DownloadEditLayout layout) {
		editLayout = layout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// 8 is View.GONE, so the hint leaves the layout once the animation ends.
		editLayout.hintView.setVisibility(8);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
