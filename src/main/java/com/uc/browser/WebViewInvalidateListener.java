package com.uc.browser;

import com.uc.widget.RedrawListener;

/**
 * Redraws the engine view when its selection popup asks for it.
 */
final class WebViewInvalidateListener implements RedrawListener {
	private WebViewJUC view;

	WebViewInvalidateListener(WebViewJUC view) {
		this.view = view;
	}

	@Override
	public void onRedraw() {
		view.postInvalidate();
	}
}
