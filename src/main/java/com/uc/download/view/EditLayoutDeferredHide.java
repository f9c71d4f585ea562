/*
 * Runnable that calls removeHint on the edit layout, so the hint can be taken down later.
 */
package com.uc.download.view;

final class EditLayoutDeferredHide implements Runnable {
	private DownloadEditLayout editLayout;

	EditLayoutDeferredHide(DownloadEditLayout layout) {
		editLayout = layout;
	}

	@Override
	public final void run() {
		editLayout.removeHint();
	}
}
