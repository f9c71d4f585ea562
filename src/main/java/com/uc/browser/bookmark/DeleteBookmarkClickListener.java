/*
 * Dialog button handler that deletes the bookmark held in the page view's bookmark field, reloads
 * the bookmark tab and dismisses the dialog.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

import unnamed.UrlItem2;
import unnamed.TabManager2;

final class DeleteBookmarkClickListener implements DialogInterface.OnClickListener {

	private BookmarkPageView pageView;

	DeleteBookmarkClickListener(BookmarkPageView pageView) {
		this.pageView = pageView;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int arg1) {
		// The field is read at click time, so whatever bookmark the page holds when the button is
		// pressed is the one deleted.
		UrlItem2 bookmark = pageView.bookmark;
		TabManager2.getInstance().deleteBookmark(bookmark);
		pageView.tabContainer.reloadBookmarks();
		dialogInterface.dismiss();
	}
}
