package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.StatLogger;
import unnamed.TabManager2;

/** Positive button of the bookmark menu's clear prompt: deletes every folder and bookmark. */
final class BookmarkDeleteConfirmListener implements DialogInterface.OnClickListener {
    private BookmarkPageView pageView;

    BookmarkDeleteConfirmListener(BookmarkPageView pageView) {
        this.pageView = pageView;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The store is emptied before the list reloads, so the list is drawn from the empty store.
        TabManager2.getInstance().flushBookmarks();
        pageView.tabContainer.reloadBookmarks();
        StatLogger.recordStat("bh12");
        dialog.dismiss();
    }
}
