package com.uc.browser.bookmark;

import android.content.DialogInterface;

/**
 * Negative button of the existing-target confirmation: asks for another name in the same save
 * dialog, then dismisses.
 */
final class OverwriteListener implements DialogInterface.OnClickListener {
	
	OverwriteListener(BookmarkPageView bookmarkPageView, String title, String url) {

		this.page = bookmarkPageView;
		this.title = title;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		page.showEditDialog(title, url); 	
		dialog.dismiss();
	}
	
	private BookmarkPageView page;

	private String title;

	private String url;
}
