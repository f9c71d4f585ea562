/*
 * Dialog button handler that delivers the stored Message to its Handler when it has one,
 * swallowing any send failure, then dismisses the dialog on every path.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.os.Message;

final class DismissMessageClickListener implements DialogInterface.OnClickListener {

	private Message m;

	DismissMessageClickListener(Message msg) {
		this.m = msg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (m != null && m.getTarget() != null) {
			try {
				m.sendToTarget();
			} catch (Exception e) {
			}
		}
		dialog.dismiss();
	}

}
