/*
 * Carries out a confirmed delete of the layout's selected item through FileUtils.deleteRecursive.
 * Codes 6 and 7 each show a toast. The list is then reloaded, a FILE_DELETED UI message is sent
 * and the dialog is dismissed.
 */
package com.uc.filemanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.uc.browser.BrowserController;

import unnamed.FileUtils;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;

final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
	
	private FileManagerLayout layout;

	DeleteConfirmClickListener(FileManagerLayout layout) {
		super();
		this.layout = layout;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// With no selection nothing is deleted, but the refresh, message and dismiss below still
		// run.
		if (layout.selectedItem != null) {
			byte msgCode = FileUtils.deleteRecursive(layout.selectedItem.file);
			if (msgCode == 6) {
				String string = ThemeResourceManager.getInstance().getString(375);
				Toast.makeText(layout.getContext(), string, Toast.LENGTH_SHORT).show();
			} else if (msgCode == 7) {
				String string = ThemeResourceManager.getInstance().getString(375);
				Toast.makeText(layout.getContext(), string , Toast.LENGTH_SHORT).show();
			}
		}
		
		layout.adapter.refresh();
		BrowserController.getInstance();
		BrowserController.sendUiMessage(StatKeys.FILE_DELETED);
		dialog.dismiss();
	}	
}
