package com.uc.browser;

import android.view.View;

/**
 * The review screen's other button: drops the photo shown and goes back to the live preview.
 */
final class CameraButtonListener implements View.OnClickListener {
	private ActivityCamera activity;

	CameraButtonListener(ActivityCamera activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.controller.getSession().startPreview()) {
			this.activity.showRetakeState();
		}
	}
}
