package com.uc.feedback.view;

/**
 * Hides the details view after a failed send, on the view's thread.
 */
final class HideDetailsRunnable implements Runnable {
	private SubmitCallback callback;

	HideDetailsRunnable(SubmitCallback cb) {
		callback = cb;
	}

	public final void run() {
		FeedbackDetailsView.hideDetailsView(callback.outer.owner);
	}
}
