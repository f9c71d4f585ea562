/*
 * Callbacks a web view makes for scrolling, touch dispatch and back/forward cancellation.
 */
package com.uc.browser;

import android.view.MotionEvent;

public interface WebViewEventListener
{
	void onScrollBy(int scrollX, int scrollY);

	boolean dispatchTouch(MotionEvent event);

	void setCancelBackOrForwardFlag(boolean cancel);
}
