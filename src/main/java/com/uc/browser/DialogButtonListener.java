/*
 * Routes a click on one dialog button to the caller's DialogInterface listener, passing the
 * builder as the dialog and the button index fixed at construction, then dismisses the builder
 * when its auto-dismiss setting is on.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.view.View;

import unnamed.AlertDialogBuilder;

public final class DialogButtonListener implements View.OnClickListener {
	private AlertDialogBuilder builder;
	private DialogInterface.OnClickListener listener;
	private int buttonIndex;

	public DialogButtonListener(AlertDialogBuilder builder, DialogInterface.OnClickListener listener, int buttonIndex) {
		this.builder = builder;
		this.listener = listener;
		this.buttonIndex = buttonIndex;
	}

	@Override
	public final void onClick(View view) {
		if (this.listener != null) {
			this.listener.onClick(this.builder, this.buttonIndex);
		}

		// The listener runs first, so it still sees the dialog showing; with a null listener the
		// click only dismisses.
		if (this.builder.isAutoDismiss()) {
			this.builder.dismiss();
		}

	}
}
