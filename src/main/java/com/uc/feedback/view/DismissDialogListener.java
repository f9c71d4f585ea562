/*
 * Closes the dialog whose button was pressed; TypeClickListener uses it for the type picker's
 * positive button.
 */
package com.uc.feedback.view;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
