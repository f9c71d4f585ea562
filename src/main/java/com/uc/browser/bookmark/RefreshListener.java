package com.uc.browser.bookmark;

import com.uc.browser.ActionCallback2;

/**
 * Forwards the action to BookmarkController.onRefresh with the stored controller.
 */
final class RefreshListener implements ActionCallback2 {

	RefreshListener(BookmarkController bookmarkController) {

		this.host = bookmarkController;
	}
	
	@Override
	public final void onAction() {

		BookmarkController.onRefresh(host);
	}
	
	private BookmarkController host;
}
