/*
 * Forwards the submit button's click to submitFeedback, which handles the network check, the
 * loading overlay and the start of the submitter.
 */
package com.uc.feedback.view;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	private FeedbackSubmitView owner;

	SubmitClickListener(FeedbackSubmitView submitview) {
		owner = submitview;
	}

	public final void onClick(View v) {
		owner.submitFeedback();
	}
}
