/*
 * Dialog button handler that only closes its dialog, whichever button was pressed.
 */
package com.uc.feedback.view;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dia, int which) {
		dia.dismiss();
	}

}
