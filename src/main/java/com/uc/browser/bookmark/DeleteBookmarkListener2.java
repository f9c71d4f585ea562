/*
 * On confirmation, resolves the page view's current folder from its position and records the
 * "bh05" stat when BookmarkHelper.isChildOf returns true for that folder and the page view's
 * bookmark. It then reloads the bookmark list and dismisses the dialog.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.StatLogger;
import unnamed.TabManager2;
import unnamed.UrlItem2;

/*删除*/
final class DeleteBookmarkListener2 implements DialogInterface.OnClickListener {
    DeleteBookmarkListener2(BookmarkPageView pageView) {
        this.pageView = pageView;
    }

    private BookmarkPageView pageView;
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // an out-of-range position means there is no current folder
        int index = pageView.position;
        if (pageView.position >= TabManager2.getInstance().getFolders().size()) {
            index = -1;
        }
        UrlItem2 crrentfolder = -1 == index ? null
                : (UrlItem2) TabManager2.getInstance().getFolders().get(index);
        // isChildOf receives null when no folder was resolved.
        if (BookmarkHelper.isChildOf(crrentfolder, pageView.bookmark)) {
            StatLogger.recordStat("bh05");
        }

        // The reload comes after the check, so the list is redrawn from the store as it stands
        // now.
        pageView.tabContainer.reloadBookmarks();
        dialog.dismiss();
    }
}
