package com.uc.download.view;

/**
 * Runnable that dismisses the tab layout's popup when it runs.
 */
final class DeferredTabUpdate implements Runnable {
	private DownloadTabLayout tabLayout;

	DeferredTabUpdate(DownloadTabLayout layout) {
		tabLayout = layout;
	}

	@Override
	public final void run() {
		// Drops any still-queued post of this runnable so dismissal runs once.
		tabLayout.popupLayout.removeCallbacks(this);
		tabLayout.dismissPopup();
	}
}
