package com.uc.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.ThemeResourceManager;
import unnamed.TabManager2;

/**
 * Neutral button of the import conflict (a folder named after the file exists): imports the file's
 * links into that folder, next to the bookmarks already there.
 */
final class DeleteBookmarkListener implements DialogInterface.OnClickListener {
	
	DeleteBookmarkListener(BookmarkController bookmarkController, String dir, String fileName, Context cxt) {

		this.host = bookmarkController;
		this.dir = dir;
		this.fileName = fileName;
		this.context = cxt;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int i) {

		boolean ret = TabManager2.getInstance().importBookmarks(dir, fileName, true) == 0;

		// Shows message 442 on success and 441 on failure.
		if (ret) {
			
			Toast.makeText(context, ThemeResourceManager.getInstance().getString(442), Toast.LENGTH_SHORT).show();
			
		} else {

			Toast.makeText(context, ThemeResourceManager.getInstance().getString(441), Toast.LENGTH_SHORT).show();
		}
		
		// The tabs reload whatever the result, and this happens before the dialog closes.
		if (host.bookmarkPageView != null) {
			host.bookmarkPageView.reloadBookmarks();
		}
		dialog.dismiss();
	}

	private BookmarkController host;

	private String dir;

	private String fileName;

	private Context context;
}
