package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.StatLogger;
import unnamed.TabManager2;

final class ClearHistoryListener implements DialogInterface.OnClickListener {
	
	ClearHistoryListener(BookmarkPageView bookmarkPageView) {

		this.page = bookmarkPageView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		TabManager2 tabManager = TabManager2.getInstance();
		// Flushing comes first so that the container reloads the state after the flush.
		tabManager.flushBookmarks();
		page.tabContainer.reloadBookmarks();
		StatLogger.logEvent("bh12");
		dialog.dismiss();
	}

	private BookmarkPageView page;
}
