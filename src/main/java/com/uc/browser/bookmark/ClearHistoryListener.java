package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.BrowsingHistoryManager;
import unnamed.StatLogger;

final class ClearHistoryListener implements DialogInterface.OnClickListener {
	
	ClearHistoryListener(BookmarkPageView bookmarkPageView) {

		this.page = bookmarkPageView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Flushing comes first so that the container reloads the state after the flush.
		BrowsingHistoryManager.getInstance().clearAll();
		page.tabContainer.reloadBookmarks();
		StatLogger.recordStat("bh12");
		dialog.dismiss();
	}

	private BookmarkPageView page;
}
