package com.uc.feedback.view;

import android.widget.Toast;

import unnamed.ThemeResourceManager;

/**
 * Shows a short themed toast, then closes the details view reached through the owner's title bar.
 */
final class ShowToastRunnable implements Runnable {
	private SubmitCallback owner;

	ShowToastRunnable(SubmitCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		Toast.makeText(owner.outer.titleBar.getContext(), ThemeResourceManager.getInstance().getString(343), Toast.LENGTH_SHORT).show();
		FeedbackDetailsView.dismissDetails(owner.outer.titleBar);
	}

}
