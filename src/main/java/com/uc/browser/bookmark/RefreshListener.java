package com.uc.browser.bookmark;

import com.uc.browser.ActionCallback2;

/**
 * Runs when the edit dialog's hide animation ends: the controller forgets the dialog, so the next
 * add or edit builds one with the new values.
 */
final class RefreshListener implements ActionCallback2 {

	RefreshListener(BookmarkController bookmarkController) {

		this.host = bookmarkController;
	}
	
	@Override
	public final void onAction() {

		host.editDialog = null;
	}
	
	private BookmarkController host;
}
