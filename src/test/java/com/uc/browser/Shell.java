package com.uc.browser;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.uc.start.Start;

import org.robolectric.android.controller.ActivityController;

/** The shell tests' hands: the started app's screen, touches, keys, the clock, and a WebView's own part of a load. */
final class Shell {
	private Shell() {
	}

	static ActivityController<ActivityBrowser> app;

	/** Starts the app at its home page, with the first-run popups closed; returns the activity's window. */
	static View launch() {
		app = Start.launchClear();
		return Start.windows().get(0);
	}

	static void touch(View window, float x, float y) {
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Start.settle();
	}

	/** What the WebView does for the load it was asked for: records it in its history and tells its clients. */
	static void loaded(WebView view, String title) {
		shadowOf(view).pushEntryToHistory(view.getUrl());
		shadowOf(view).getWebViewClient().onPageStarted(view, view.getUrl(), null);
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
		Start.run(1000);
	}

	static WindowUCWeb window() {
		return BrowserController.getInstance().getCurrentWindow();
	}
}
