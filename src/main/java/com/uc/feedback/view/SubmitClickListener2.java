/*
 * Click handler that hides the soft keyboard from the submit view, then sends onNavigate(-2) to
 * its listener if one is set.
 */
package com.uc.feedback.view;

import android.view.View;

final class SubmitClickListener2 implements View.OnClickListener {
	private FeedbackSubmitView submitView;

	SubmitClickListener2(FeedbackSubmitView submitView) {
		super();
		this.submitView = submitView;
	}

	@Override
	public final void onClick(View v) {
		com.google.android.gcm.AppUtils.hideSoftKeyboard(submitView.getContext(), submitView);
		if (submitView.feedbackListener != null) {
			submitView.feedbackListener.onNavigate(-2);
		}
	}

}
