/*
 * Dialog button handler that asks the shared TabManager2 to prepare a save, then calls
 * BookmarkHelper.hasBookmark with the stored pair. It shows a long toast of string 303 when that
 * returns true and a short toast of string 302 otherwise, then dismisses the dialog.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.ThemeResourceManager;
import unnamed.TabManager2;

final class AddBookmarkListener implements DialogInterface.OnClickListener {

	AddBookmarkListener(String title, String url, Context cxt) {

		this.title = title;
		this.url = url;
		this.context = cxt;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		TabManager2 tabManager = TabManager2.getInstance();

		// prepareSave runs before hasBookmark, the same order SaveBookmarkListener follows on its
		// direct path.
		tabManager.prepareSave();

		if (BookmarkHelper.hasBookmark(title, url)) {

			Toast.makeText(context, ThemeResourceManager.getInstance()
					.getString(303), Toast.LENGTH_LONG).show();

		} else {

			Toast.makeText(context, ThemeResourceManager.getInstance()
					.getString(302), 0).show();

		}

		dialog.dismiss();
	}

	private String title;

	private String url;

	private Context context;
}
