/*
 * Runs layout updates on the handler's thread for background work and delayed UI steps. Message 0
 * shows the wait dialog. Message 1 dismisses any open dialog and reloads the list. Message 2 does
 * the same plus a toast. Message 4 toggles the soft keyboard. Other codes are ignored.
 */
package com.uc.filemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import unnamed.ThemeResourceManager;

final class FileManagerHandler extends Handler {

	private FileManagerLayout layout;
	
	FileManagerHandler(FileManagerLayout parent) {
		super();
		this.layout = parent;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			layout.showWaitDialog();
			break;
		case 1:
			if (layout.dialog != null)
				layout.dialog.dismiss();
			layout.adapter.refresh();
			break;
		case 2:
			if (layout.dialog != null)
				layout.dialog.dismiss();
			layout.adapter.refresh();
			String prompt = ThemeResourceManager.getInstance().getString(171);
			Toast.makeText(layout.getContext(), prompt, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			InputMethodManager mgr = (InputMethodManager) layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			break;
		}
	}
}
