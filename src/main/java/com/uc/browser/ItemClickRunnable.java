/*
 * Runs when a shortcut item is released: it chooses the dismissal mode and delay from the item's
 * position, posts the dismissed message through the dialog's dismiss runnable, then sends the
 * item's position as a UI message of its own.
 */
package com.uc.browser;

import unnamed.StatKeys;

final class ItemClickRunnable implements Runnable {
	private ShortcutPanelDialog dialog;
	private ItemHolder item;

	ItemClickRunnable(ShortcutPanelDialog dialog, ItemHolder item) {
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public final void run() {
		// The toggle-mode item posts mode 1 after 300 ms; the other three known positions post
		// mode 0 with no delay, and any other position keeps the dialog's current values.
		if ( StatKeys.MSG_SHORTCUT_TOGGLE_MODE == this.item.position) {
			this.dialog.dismissMode = 1;
			this.dialog.dismissDelay = 300L;
		} else if ( StatKeys.MSG_SHORTCUT_OPEN == this.item.position) {
			this.dialog.dismissMode = 0;
			this.dialog.dismissDelay = 0L;
		} else if ( StatKeys.MSG_SHORTCUT_TOGGLE_OPTION == this.item.position) {
			this.dialog.dismissMode = 0;
			this.dialog.dismissDelay = 0L;
		} else if ( StatKeys.MSG_SHORTCUT_PAGE_ACTION == this.item.position) {
			this.dialog.dismissMode = 0;
			this.dialog.dismissDelay = 0L;
		}

		this.dialog.dismissRunnable.run();
		 BrowserController.getInstance();
		 BrowserController.sendUiMessage(this.item.position);
	}
}
