/*
 * Dialog click handler with the same effect as DismissMessageClickListener: it sends the held
 * Message if it has a target, swallows send exceptions, then dismisses the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.os.Message;

final class SendMessageOnClickListener implements DialogInterface.OnClickListener {
	private Message m;

	SendMessageOnClickListener(Message msg) {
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
