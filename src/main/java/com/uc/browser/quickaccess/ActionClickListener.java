/*
 * Click handler for the confirm button of the quick-search shortcut dialog: on the default version
 * it adds the quick-search shortcut, then it always dismisses the dialog.
 */
package com.uc.browser.quickaccess;

import android.view.View;

import unnamed.AlertDialogBuilder;
import unnamed.BrowserController;

final class ActionClickListener implements View.OnClickListener {

	private AlertDialogBuilder dialog;

	ActionClickListener(AlertDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Only the default version adds the shortcut here, because HotwordHandler already added it
		// before the dialog was shown on other versions.
		if (BrowserController.isDefaultVersion()) {
			com.google.android.gcm.AppUtils.addQuickSearchShortcut(HotwordHandler.context);
		}
		dialog.dismiss();
	}
}
