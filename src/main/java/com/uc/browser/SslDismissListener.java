package com.uc.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslDismissListener implements DialogInterface.OnDismissListener {
	private WindowUCWeb window;
	private SslErrorHandler handler;

	SslDismissListener(WindowUCWeb window, SslErrorHandler handler) {
		this.window = window;
		this.handler = handler;
	}

	public final void onDismiss(DialogInterface dialog) {
		this.window.sslDialogShowing = false;
		// Dismissed without a button: the error is cancelled and so are the next ones on this page.
		if (!this.window.sslHandled) {
			this.window.lastPictureIndex = 0;
			try {
				this.handler.cancel();
			} catch (Exception e) {
			}
		}
	}
}
