/*
 * Posts the shortcut-panel-dismissed UI message with the dialog's dismissMode and dismissDelay,
 * read when it runs, so callers set those fields first.
 */
package com.uc.browser;

import unnamed.StatKeys;

final class DismissRunnable implements Runnable {
	private ShortcutPanelDialog dialog;

	DismissRunnable(ShortcutPanelDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		 BrowserController.getInstance();
		 BrowserController.postUiMessageDelayed( StatKeys.MSG_SHORTCUT_PANEL_DISMISSED,  this.dialog.dismissMode,  this.dialog.dismissDelay);
	}
}
