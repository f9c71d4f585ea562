/*
 * Click listener that records the "fm02" stat and, when a current folder is known, shows the
 * name-input dialog built by the layout.
 */
package com.uc.filemanager;

import android.app.Dialog;
import android.view.View;

import com.uc.platform.SystemInfo;

import unnamed.StatLogger;

final class ShowMenuClickListener implements View.OnClickListener {

	private FileManagerLayout layout;

	ShowMenuClickListener(FileManagerLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		StatLogger.recordStat("fm02");

		if ((layout.adapter != null) && (layout.adapter.getCurrentDir() != null)
				&& (layout.adapter.getCurrentDir().getPath() != null)) {
			Dialog menu = layout.createNameInputDialog(layout.getContext());
			menu.show();
			// On SDK 11 and below it also posts message 4 after 300 ms, which makes the handler
			// toggle the soft keyboard.
			if (SystemInfo.getSdkInt() <= 11) {
				layout.refreshHandler.sendEmptyMessageDelayed(4, 300L);
			}
		}
	}
}
