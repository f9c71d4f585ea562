/*
 * Edit variant of the bookmark dialog: it preselects the folder of the edited bookmark, replaces
 * the dialog title, and on confirm reports through onItemDropped instead of the add path.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.widget.TextView;

import com.uc.browser.R;

import java.util.ArrayList;

import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;
import unnamed.BookmarkEvents;
import unnamed.TabManager2;

public class EditBookmarkView extends EditableDialog {
	
	/**
	 * Holds the folder index passed in by the caller; onConfirm sends it on unchanged as the
	 * origin folder id.
	 */
	private int selectedFolderIndex = -1;

	
	public EditBookmarkView(Context context, BookmarkEvents controller,
			String defaultTitle, String defaultUrl, int selectedIndex,
			int folerIndex, String[] folderList) {

		super(context, controller, defaultTitle, defaultUrl, folderList);
		
		selectedFolderIndex = folerIndex;

		// get origin url folder 
		ArrayList bookmarkFolders = TabManager2.getInstance().getFolders();
		// The spinner's entry 0 is the root, so the folder at list index i is entry i + 1; for
		// example, a match at i = 0 selects entry 1, and with no match the spinner keeps its
		// default.
		if (bookmarkFolders != null) {
			int count = bookmarkFolders.size();
			for (int i = 0; i < count; i++) {
				UrlItem2 folder = (UrlItem2) bookmarkFolders
						.get(i);
				if (folder.getUrlId() == selectedIndex) {
					folderSpinner.setSelectedIndex(i + 1);
					break;
				}
			}
		}
		
		TextView title= (TextView)this.findViewById(R.id.confirm_view_title);
		title.setText(ThemeResourceManager.getInstance().getString(189));//设置编辑标题
	}

	
	@Override
	protected final void onConfirm(String defaultTitle, String defaultUrl, int selectedIndex) {
		if (callback != null) {
			((BookmarkOperations) callback).onItemDropped( defaultTitle, defaultUrl, selectedIndex, selectedFolderIndex);
		}
	}

}
