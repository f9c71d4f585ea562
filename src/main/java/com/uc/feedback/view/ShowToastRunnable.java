package com.uc.feedback.view;

import android.widget.Toast;

import unnamed.ThemeResourceManager;

/**
 * Shows a short themed toast, then refreshes the details list to show the sent state.
 */
final class ShowToastRunnable implements Runnable {
	private SubmitCallback owner;

	ShowToastRunnable(SubmitCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		Toast.makeText(owner.outer.owner.getContext(), ThemeResourceManager.getInstance().getString(343), Toast.LENGTH_SHORT).show();
		owner.outer.owner.refreshMessages();
	}

}
