/*
 * Handles a click on the add-screenshot icon by counting a stat and opening the image picker; the
 * preview's listener does exactly the same.
 */
package com.uc.feedback.view;

import android.view.View;

import unnamed.StatsReporter;

final class ReportHelpClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		StatsReporter.reportFeedbackCount("_fsubi");
		com.uc.browser.BrowserController.getInstance().openImagePicker(16);
	}
}
