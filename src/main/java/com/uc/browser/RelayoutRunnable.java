/*
 * Re-lays out the owning dialog's bottom bar; SizeChangeLayout posts it after a size change.
 */
package com.uc.browser;

final class RelayoutRunnable implements Runnable {
	private SizeChangeLayout layout;

	RelayoutRunnable(SizeChangeLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		this.layout.dialog.layoutBottomBar();
	}
}
