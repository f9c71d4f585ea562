/*
 * Dialog button handler that detaches the click listener from the view that opened the dialog and
 * then dismisses it.
 */
package com.uc.plugin;

import android.content.DialogInterface;
import android.view.View;

final class DismissConfirmListener implements DialogInterface.OnClickListener {
	private View view;

	/**
	 * Returns this so the call can be chained inside setPositiveButton; the view must be set
	 * before any click.
	 */
	public final DialogInterface.OnClickListener withView(
			View v) {
		view = v;
		return this;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		view.setOnClickListener(null);
		d.dismiss();
	}
}
