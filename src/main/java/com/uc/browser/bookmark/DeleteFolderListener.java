package com.uc.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.ThemeResourceManager;
import unnamed.TabManager2;

/**
 * Confirm handler that deletes one folder by title and URL.
 */
final class DeleteFolderListener implements DialogInterface.OnClickListener {

	DeleteFolderListener(BookmarkController bookmarkController, String name, String oldName, Context cxt) {

		this.host = bookmarkController;
		this.title = name;
		this.url = oldName;
		this.context = cxt;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int i) {

		BookmarkHelper verifier = host.validator;
		
		boolean success = TabManager2.getInstance().deleteFolder(title, url);
		
		// Shows message 442 on success and 441 on failure.
		if (success) {
			
			Toast.makeText(context, ThemeResourceManager.getInstance().getString(442), 0).show();
			
		} else {
			
			Toast.makeText(context, ThemeResourceManager.getInstance().getString(441), 0).show();
		}
		
		// The tabs reload whatever the result, and this happens before the dialog closes.
		host.bookmarkPageView.reloadTabs();
		dialog.dismiss();
	}

	private BookmarkController host;

	private String title;

	private String url;

	private Context context;
}
