package com.uc.download.view;

/**
 * Posted two seconds after the list's arrow tip shows, to take the tip down again.
 */
final class DeferredTabUpdate implements Runnable {
	private DownloadLayout layout;

	DeferredTabUpdate(DownloadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		layout.hideArrowTip();
	}
}
