/*
 * Positive-button handler for the host's confirm dialog. It detaches the click listener from the
 * button that opened the dialog, sends the "flash" command with "0" through TabManager2, then
 * dismisses the dialog.
 */
package com.uc.plugin;

import android.content.DialogInterface;
import android.view.View;

import unnamed.TabManager2;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	private View view;

	/**
	 * Must be called before the dialog is shown; it returns this so it can be passed straight to
	 * setPositiveButton.
	 */
	public final DialogInterface.OnClickListener withView(
			View v) {
		view = v;
		return this;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		view.setOnClickListener(null);
		TabManager2.getInstance().sendPluginCommand(
				"flash", "0");
		d.dismiss();
	}
}
