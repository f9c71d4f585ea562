/*
 * Receives the submit result and posts the follow-up to the submit view, so loading and result
 * dialogs change on the UI thread.
 */
package com.uc.feedback.view;

import com.uc.platform.PlatformPrefs;

import unnamed.SubmitResultCallback;

final class SubmitCallbackImpl implements SubmitResultCallback {
	final FeedbackSubmitView submitView;

	SubmitCallbackImpl(FeedbackSubmitView submitView) {
		super();
		this.submitView = submitView;
	}

	@Override
	public final void onFailure() {
		submitView.post(new SubmitErrorRunnable(this));
	}

	@Override
	public final void onSuccess() {
		// Only success stores the commit flag and time.
		PlatformPrefs.setFeedbackLocalCommitted();
		PlatformPrefs.setFeedbackTime(System.currentTimeMillis());
		submitView.post(new SubmitSuccessRunnable(this));
	}

}
