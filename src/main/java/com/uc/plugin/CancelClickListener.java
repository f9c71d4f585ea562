/*
 * Dialog button handler that just dismisses the dialog it belongs to, whichever button was
 * pressed.
 */
package com.uc.plugin;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
