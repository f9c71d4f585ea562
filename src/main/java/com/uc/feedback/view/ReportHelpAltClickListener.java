/*
 * Handles a click on the screenshot preview. It counts the same stat as the add icon and opens the
 * image picker with the same argument, 16.
 */
package com.uc.feedback.view;

import android.view.View;

import unnamed.StatsReporter;

final class ReportHelpAltClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		StatsReporter.reportFeedbackCount("_fsubi");
		com.uc.browser.BrowserController.getInstance().openImagePicker(16);
	}
}
