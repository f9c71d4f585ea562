/*
 * Receives a WindowUCWeb's focus, progress, touch, title and scroll events, each with the source
 * window, plus a general update.
 */
package com.uc.browser;

import android.view.MotionEvent;

public interface WindowUCWebListener {
	void onWindowFocused(WindowUCWeb window);

	void onWindowProgress(WindowUCWeb window, int progress);

	boolean onWindowTouch(WindowUCWeb window, MotionEvent event);

	void onWindowTitleChanged(WindowUCWeb window, String title);

	void onWindowScrolled(WindowUCWeb window, int scrollX, int scrollY);

	void onWindowUpdate();
}
