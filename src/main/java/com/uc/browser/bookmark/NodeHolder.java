/*
 * Lets list rows expose the UrlItem2 they display; BookmarkItem, HistoryItem, FolderItem and
 * DateHeaderItem implement it.
 */
package com.uc.browser.bookmark;

import unnamed.UrlItem2;

public interface NodeHolder {
	public UrlItem2 getNode();
}
