package com.uc.feedback.view;

/**
 * Refreshes the details list after a failed send, on the view's thread.
 */
final class HideDetailsRunnable implements Runnable {
	private SubmitCallback callback;

	HideDetailsRunnable(SubmitCallback cb) {
		callback = cb;
	}

	public final void run() {
		callback.outer.owner.refreshMessages();
	}
}
