/*
 * Handles a click on the camera screen: when the controller's session call returns true the
 * activity shows its retake state, otherwise it finishes with result 1.
 */
package com.uc.browser;

import android.view.View;

final class CameraCloseListener implements View.OnClickListener {
	private ActivityCamera camera;

	CameraCloseListener(ActivityCamera camera) {
		this.camera = camera;
	}

	@Override
	public final void onClick(View view) {
		if (this.camera.controller.getSession().requestAutoFocus()) {
			this.camera.showRetakeState();
		} else {
			this.camera.setResult(1);
			this.camera.finish();
		}

	}
}
