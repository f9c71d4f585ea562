/*
 * Shows short toasts, either a fixed theme string or text passed in, throttled together so that at
 * most one appears in any 2.5 second window.
 */
package com.uc.browser;

import android.content.Context;
import android.widget.Toast;

import unnamed.ThemeResourceManager;

public final class ToastHelper {
	private long lastToastTime;
	private Context context;

	public ToastHelper(Context context) {
		this.context = context;
	}

	private boolean shouldShowToast() {
		long now = System.currentTimeMillis();
		boolean show;
		// Example: after a toast at 10000 ms, calls up to 12500 ms are skipped and one at 12501 ms
		// shows and restarts the window. The first call passes, since lastToastTime starts at 0.
		if (now - this.lastToastTime > 2500L) {
			this.lastToastTime = now;
			show = true;
		} else {
			show = false;
		}

		return show;
	}

	/**
	 * The toast saying there is no folder above this one.
	 */
	public final void show() {
		if (this.context != null && this.shouldShowToast()) {
			// Any failure while building or showing is swallowed; the throttle window has already
			// been restarted.
			try {
				Toast.makeText(this.context, ThemeResourceManager.getInstance().getString(368), 0).show();
			} catch (Throwable e) {
			}
		}

	}

	public final void showToast(CharSequence text) {
		if (this.context != null && this.shouldShowToast()) {
			try {
				Toast.makeText(this.context, text, 0).show();
			} catch (Throwable e) {
			}
		}

	}
}
