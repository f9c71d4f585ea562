/*
 * WebView picture listener that reports each new picture as an invalidation of the window's
 * zoomView, whichever WebView sent it.
 */
package com.uc.browser;

import android.graphics.Picture;
import android.webkit.WebView;

final class PictureUpdateListener implements WebView.PictureListener {

	private WindowUCWeb window;

	PictureUpdateListener(WindowUCWeb window) {
		this.window = window;
	}

	@Override
	public final void onNewPicture(WebView wv, Picture picture) {
		window.onViewInvalidated(window.zoomView);
	}

}
