/*
 * A dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class DismissClickListener2 implements DialogInterface.OnClickListener {
	DismissClickListener2() {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
