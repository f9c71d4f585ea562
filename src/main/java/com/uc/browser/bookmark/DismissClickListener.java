/*
 * Dialog button handler that only dismisses the dialog.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
