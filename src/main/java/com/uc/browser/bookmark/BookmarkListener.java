/*
 * Callback contract through which the tab container reports item opens, long-press moves, check
 * changes and touches.
 */
package com.uc.browser.bookmark;

import unnamed.UrlItem2;

public interface BookmarkListener {
	public void onBookmarkOpened(UrlItem2  bookmark, int listType);

	public void onBookmarkMoved(UrlItem2  bookmark, int listType, int index);

	public void onBookmarkChecked(UrlItem2  bookmark, boolean checked);

	public void onBookmarkTouched();
}
