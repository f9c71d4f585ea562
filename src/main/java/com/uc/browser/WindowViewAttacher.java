/*
 * Runnable that makes the window hold only its active view: it clears the window's children, sets
 * the draw flag on activeView, reattaches the active view full-screen, focuses it and tells the
 * callback.
 */
package com.uc.browser;

import android.view.View;

final class WindowViewAttacher implements Runnable {
	private WindowUCWeb window;
	private boolean visible;

	WindowViewAttacher(WindowUCWeb window, boolean visible) {
		this.window = window;
		this.visible = visible;
	}

	@Override
	public final void run() {
		window.removeAllViews();
		window.activeView.setDrawExWebWindow(visible);
		View view = (View)window.getActiveView();
		if (view != null) {
			// The view is detached first because ViewGroup.addView throws IllegalStateException
			// for a child that still has a parent.
			WindowUCWeb.detachFromParent(window.getActiveView());
			window.addView(view, BrowserController.fullScreenParams);
			try{
			    view.requestFocus();
			} catch (Exception ex) {
			}
			if (window.callBack != null) {
				window.callBack.onWindowFocused(window);
			}
		}
	}
}
