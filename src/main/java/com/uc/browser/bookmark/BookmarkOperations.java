/*
 * Callbacks a bookmark page receives on top of BookmarkEvents: item and folder selection, results
 * of moving or dropping an item with a return code, a refresh request and title changes.
 */
package com.uc.browser.bookmark;

import unnamed.BookmarkEvents;

public interface BookmarkOperations extends BookmarkEvents {

	public void onItemSelected(String title, int iDataIndex);
	
	public void onFolderSelected(String title);
	
	public void onItemMoved(String movingName, String currentFolder, int iRetCode);
	
	public void onItemDropped(String movingName, String rootFolder, int iDateIdx, int iRetCode);

	public void refresh();

	public void onTitleChanged(String title);
}
