/*
 * Click handler that ends the camera activity with result code 0, which is
 * Activity.RESULT_CANCELED, and then finishes it.
 */
package com.uc.browser;

import android.view.View;

final class CameraCancelListener implements View.OnClickListener {
	private ActivityCamera activity;

	CameraCancelListener(ActivityCamera activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.setResult(0);
		this.activity.finish();
	}
}
