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
		WindowUCWeb.clearSslDialog(this.window);
		this.window.lastPictureIndex = 0;
		if (!this.window.sslHandled) {
			try {
				this.handler.cancel();
			} catch (Exception e) {
			}
		}
	}
}
