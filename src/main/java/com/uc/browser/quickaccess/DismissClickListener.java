/*
 * Click handler that only dismisses the given dialog; the shortcut dialog attaches it to its icon
 * so that a tap closes without adding a shortcut.
 */
package com.uc.browser.quickaccess;

import android.view.View;

import unnamed.AlertDialogBuilder;

final class DismissClickListener implements View.OnClickListener {

	private AlertDialogBuilder dialog;

	DismissClickListener(AlertDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
