/*
 * Discards the screenshot on the submit form. After the shared ScreenshotHelper state is reset,
 * updateScreenshotView re-reads it and swaps the preview for the add icon when no usable bitmap
 * remains.
 */
package com.uc.feedback.view;

import android.view.View;

import unnamed.StatsReporter;
import unnamed.ScreenshotHelper;

final class RefreshClickListener implements View.OnClickListener {
	private FeedbackSubmitView owner;

	RefreshClickListener(FeedbackSubmitView submitview) {
		owner = submitview;
	}

	public final void onClick(View v) {
		StatsReporter.reportFeedbackCount("_fdeli");
		ScreenshotHelper.getInstance();
		ScreenshotHelper.reset();

		owner.updateScreenshotView();
	}
}
