/*
 * Dialog button handler whose only action is dismissing the dialog it belongs to.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {

	NoopDialogListener() {

	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
