package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.BrowsingHistoryManager;
import unnamed.StatLogger;

final class BookmarkDeleteConfirmListener implements DialogInterface.OnClickListener {
    private BookmarkPageView pageView;

    BookmarkDeleteConfirmListener(BookmarkPageView pageView) {
        this.pageView = pageView;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // History is cleared and saved before the history tab refreshes, so the refreshed list is
        // drawn from the emptied state.
        BrowsingHistoryManager.getInstance().clearAll();
        BrowsingHistoryManager.getInstance().save();
        pageView.tabContainer.refreshHistory();
        StatLogger.recordStat("bh17");
        dialog.dismiss();
    }
}
