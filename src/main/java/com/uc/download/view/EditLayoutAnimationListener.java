package com.uc.download.view;

import android.view.View;
import android.view.animation.Animation;

final class EditLayoutAnimationListener implements Animation.AnimationListener {
	private DownloadEditLayout editLayout;

	EditLayoutAnimationListener(DownloadEditLayout layout) {
		editLayout = layout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The panel is hidden once its slide-down ends, as it starts out.
		editLayout.editPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
