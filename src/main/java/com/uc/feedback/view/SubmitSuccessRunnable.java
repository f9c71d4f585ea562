/*
 * Runs posted after a successful submit: it hides the loading state, then shows the submitted
 * dialog.
 */
package com.uc.feedback.view;

final class SubmitSuccessRunnable implements Runnable {
	private SubmitCallbackImpl callback;

	SubmitSuccessRunnable(SubmitCallbackImpl callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void run() {
		FeedbackSubmitView.hideLoading(callback.submitView);
		FeedbackSubmitView.showSubmittedDialog(callback.submitView);
	}

}
