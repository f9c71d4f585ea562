/*
 * Dialog button handler that clears the owning loader's pending flag and resumes its paused
 * download.
 */
package com.uc.plugin;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

	private FlashLoader owner;

	CancelDownloadListener(FlashLoader flashLoader) {
		owner = flashLoader;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		// While pending is true, FlashLoader.onSize drops progress updates, so clearing it first
		// lets listeners see progress again.
		owner.pending = false;
		owner.downloadTask.resumeDownload();
	}
}
