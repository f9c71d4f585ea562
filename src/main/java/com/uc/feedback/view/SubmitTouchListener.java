/*
 * Touch handler that hides the soft keyboard on each touch event it receives; returning false
 * leaves the event for normal handling.
 */
package com.uc.feedback.view;

import android.view.MotionEvent;
import android.view.View;

final class SubmitTouchListener implements View.OnTouchListener {
	private FeedbackSubmitView submitView;

	SubmitTouchListener(FeedbackSubmitView submitView) {
		super();
		this.submitView = submitView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		com.google.android.gcm.AppUtils.hideSoftKeyboard(submitView.getContext(), submitView);
		return false;
	}

}
