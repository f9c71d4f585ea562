package com.uc.browser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The engine view's handler on the main looper: any message redraws the view.
 */
final class WebViewJucHandler extends Handler {
	private WebViewJUC view;

	WebViewJucHandler(WebViewJUC view, Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
	}
}
