/*
 * Proceed button of the SSL prompt. It stores 1 in lastPictureIndex, so later SSL errors proceed
 * without asking, and proceeds the handler. Any exception is ignored, and sslHandled is set and
 * the dialog dismissed in either case.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedListener implements DialogInterface.OnClickListener {
	private WindowUCWeb window;
	private SslErrorHandler handler;

	SslProceedListener(WindowUCWeb window, SslErrorHandler handler) {
		this.window = window;
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			this.window.lastPictureIndex = 1;
			this.handler.proceed();
		} catch (Exception e) {
		}
		this.window.sslHandled = true;
		dialog.dismiss();
	}
}
