/*
 * Runs posted after a failed submit: it hides the loading state first, then shows the failure
 * dialog.
 */
package com.uc.feedback.view;

/**
 * 提交失败
 * 
 */
final class SubmitErrorRunnable implements Runnable {
	private SubmitCallbackImpl callback;

	SubmitErrorRunnable(final SubmitCallbackImpl callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void run() {
		FeedbackSubmitView.hideLoading(callback.submitView);
		FeedbackSubmitView.showSubmitFailedDialog(callback.submitView);
	}

}
