/*
 * Save button of a naming dialog. It reads the trimmed text and shows string 37 if it is empty.
 * When TabManager2 reports the target exists, it opens a confirmation whose buttons are
 * AddBookmarkListener and OverwriteListener. Otherwise it saves directly through prepareSave and
 * hasBookmark, with toast 303 or 302. The naming dialog is dismissed on every path.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.AlertDialogBuilder;
import unnamed.ThemeResourceManager;
import unnamed.TabManager2;

final class SaveBookmarkListener implements DialogInterface.OnClickListener {

	SaveBookmarkListener(BookmarkPageView bookmarkPageView, EditText editText,
			String url) {

		this.page = bookmarkPageView;
		this.titleField = editText;
		this.originalName = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		String newName = titleField.getText().toString().trim();
		Context context = page.getContext();

		if (newName != null && newName.length() != 0) {

			// With a null originalName nothing is saved and no toast is shown, but the dialog
			// still closes.
			if (originalName != null && newName != null) {

				// An existing target needs confirmation before saving
				if (TabManager2.getInstance().targetExists(originalName, newName)) {

					Context dialogContext = page.getContext();
					AlertDialogBuilder builder = new AlertDialogBuilder(page.getContext());
					// The confirmation uses string 78 as its message, string 20 on the positive
					// button and string 19 on the negative one.
					builder.setMessage(ThemeResourceManager.getInstance().getString(78));
					builder.setPositiveButton(ThemeResourceManager.getInstance().getString(20),
							new AddBookmarkListener(originalName, newName, dialogContext));
					builder.setNegativeButton(ThemeResourceManager.getInstance().getString(19),
							new OverwriteListener(page, originalName, newName));
					builder.show();

				} else {

					TabManager2.getInstance().prepareSave();

					if (BookmarkHelper.hasBookmark(originalName, newName)) {

						Toast.makeText(context, ThemeResourceManager.getInstance()
								.getString(303), Toast.LENGTH_LONG).show();

					} else {

						Toast.makeText(context, ThemeResourceManager.getInstance()
								.getString(302), 0).show();
					}
				}
			}

		} else {

			Toast.makeText(context, ThemeResourceManager.getInstance()
					.getString(37), 0).show();
		}

		// The confirmation is a separate dialog, so dismissing this one does not close it.
		dialog.dismiss();
	}

	private EditText titleField;

	private BookmarkPageView page;

	private String originalName;
}
