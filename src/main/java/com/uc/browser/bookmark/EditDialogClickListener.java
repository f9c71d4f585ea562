package com.uc.browser.bookmark;

import android.widget.Toast;

import com.uc.widget.SelectListener;

import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

/**
 * Handles the item ids chosen in an EditableDialog: id 51 reports ViewUtil2.CANCELLED to the
 * dialog's callback, and id 76 checks the trimmed title and URL before passing them with the
 * chosen folder to onConfirm. Any other id is ignored.
 */
final class EditDialogClickListener implements SelectListener {
	
	EditDialogClickListener(EditableDialog editableDialog) {

		this.dialog = editableDialog;
	}
	
	@Override
	public final void onSelect(int itemId) {

		switch (itemId) {
			case 51: {

				dialog.callback.onWindowAction(ViewUtil2.CANCELLED);
				break;

			} case 76: {

				String title = dialog.titleEdit.getText().toString().trim();
				String url = dialog.urlEdit.getText().toString().trim();
				int folderIndex = (dialog.folderSpinner).getSelectedIndex();

				// The title is checked first, so when both fields are empty only string 39 shows;
				// any failed check returns without calling onConfirm.
				if ((title == null) || (title.length() <= 0)) {
					
					Toast.makeText(dialog.getContext(), ThemeResourceManager.getInstance().getString(39), Toast.LENGTH_SHORT).show();
					break;
				}

				if ((url == null) || (url.length() <= 0)) {

					Toast.makeText(dialog.getContext(), ThemeResourceManager.getInstance().getString(40), Toast.LENGTH_SHORT).show();
					break;
				}

				dialog.onConfirm(title, url, folderIndex);
				break;

			}
		}
	}
	
	private EditableDialog dialog;
}
