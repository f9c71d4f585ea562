/*
 * Dialog button handler that only dismisses its dialog.
 */
package com.uc.plugin;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface d, int which) {
		d.dismiss();
	}
}
