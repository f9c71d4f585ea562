/*
 * Handles a tap on the submit form's link row. It counts a stat, passes -5 to the feedback
 * listener if one is set, then posts a UI message carrying FeedbackConfig.nullText.
 */
package com.uc.feedback.view;

import android.view.View;

import com.uc.browser.BrowserController;

import unnamed.StatsReporter;
import unnamed.FeedbackConfig;
import unnamed.StatKeys;

final class LinkClickListener implements View.OnClickListener {
	private FeedbackSubmitView owner;

	LinkClickListener(FeedbackSubmitView submitview) {
		owner = submitview;
	}

	public final void onClick(View v) {
		StatsReporter.reportFeedbackCount("_fclic");
		if (owner.feedbackListener != null) {
			owner.feedbackListener.onNavigate(-5);
		}
		// Posted even when no feedback listener is set.
		BrowserController.getInstance().postUiMessageSimple(StatKeys.linkClick,
				FeedbackConfig.nullText);
	}
}
