package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.BrowsingHistoryManager;
import unnamed.StatLogger;

/** Positive button of the history tab's clear prompt: clears, saves and reloads the history. */
final class ClearHistoryListener implements DialogInterface.OnClickListener {
	
	ClearHistoryListener(BookmarkPageView bookmarkPageView) {

		this.page = bookmarkPageView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		BrowsingHistoryManager.getInstance().clearAll();
		BrowsingHistoryManager.getInstance().save();
		page.tabContainer.loadHistoryItems();
		StatLogger.recordStat("bh17");
		dialog.dismiss();
	}

	private BookmarkPageView page;
}
