/*
 * Positive-button handler of the loader's paused-download dialog. It detaches the triggering
 * button's click listener, then cancels the loader's download and drops the reference.
 */
package com.uc.plugin;

import android.content.DialogInterface;
import android.view.View;

final class DownloadDialogListener implements DialogInterface.OnClickListener {

	private FlashLoader owner;
	/**
	 * Set by FlashLoader.showUpdateDialog right after construction, before the dialog is shown.
	 */
	View view;

	DownloadDialogListener(FlashLoader flashLoader) {
		owner = flashLoader;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		view.setOnClickListener(null);
		// The null check leaves a second click, or a task already cleared by onUrl or onPair,
		// without effect.
		if (owner.downloadTask != null) {
			owner.downloadTask.cancel();
			owner.downloadTask = null;
		}
	}
}
