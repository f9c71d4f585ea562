/*
 * Reloads the page view's history items whenever a bookmark dialog is dismissed, whichever way it
 * was closed.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

final class BookmarkDismissListener implements DialogInterface.OnDismissListener {
    private BookmarkPageView pageView;

    BookmarkDismissListener(BookmarkPageView bookmarkPageView) {
        this.pageView = bookmarkPageView;
    }
    @Override
    public final void onDismiss(DialogInterface dialog) {
        pageView.tabContainer.loadHistoryItems();
    }
}
