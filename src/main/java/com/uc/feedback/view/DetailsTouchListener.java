/*
 * Hides the soft keyboard whenever the details view is touched, without taking the touch away from
 * the view.
 */
package com.uc.feedback.view;

import android.view.MotionEvent;
import android.view.View;

final class DetailsTouchListener implements View.OnTouchListener {
	private FeedbackDetailsView owner;

	DetailsTouchListener(FeedbackDetailsView detailsview) {
		owner = detailsview;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		com.google.android.gcm.AppUtils.hideSoftKeyboard(owner.getContext(), owner);
		// Returning false leaves the event unconsumed, so the view still scrolls and handles
		// clicks normally.
		return false;
	}
}
