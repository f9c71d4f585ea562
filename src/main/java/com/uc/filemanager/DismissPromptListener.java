/*
 * Button listener that only closes the dialog it was clicked in.
 */
package com.uc.filemanager;

import android.content.DialogInterface;

final class DismissPromptListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
