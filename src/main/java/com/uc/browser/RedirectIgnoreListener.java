/*
 * Sends the stored message to its target, if there is one, then dismisses the dialog; it is the
 * cancel button of the too-many-redirects prompt.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.os.Message;

final class RedirectIgnoreListener implements DialogInterface.OnClickListener {
	private Message message;

	RedirectIgnoreListener(Message message) {
		this.message = message;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (this.message != null) {
			this.message.sendToTarget();
		}
		dialog.dismiss();
	}
}
