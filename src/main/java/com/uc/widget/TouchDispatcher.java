/*
 * Forwards sizing, drawing, key and touch events from a host to one attached root widget, and
 * gives that widget the RedrawListener passed at construction so its redraw requests reach the
 * host.
 */
package com.uc.widget;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class TouchDispatcher {
	private BaseWidget view;
	private RedrawListener host;

	public final void setBounds(int x0, int y0, int x1, int y1) {
		if (this.view != null) {
			this.view.setSize(x1 - x0, y1 - y0);
		}
	}

	public final void draw(Canvas g) {
		if (this.view != null) {
			this.view.drawFrame(g);
		}
	}

	public TouchDispatcher(RedrawListener host) {
		this.host = host;
	}

	public final void attach(BaseWidget view) {
		this.view = view;
		view.setRedrawListener(host);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		if (view != null) {
			return view.dispatchKeyEvent(event);
		} else {
			return false;
		}
	}

	public final boolean dispatchTouchEvent(MotionEvent event) {
		// The low byte of getAction is the action code without the pointer index, matching the
		// codes 0 to 3 that the widgets switch on; coordinates are truncated to whole pixels.
		byte action = (byte)event.getAction();
		int x = (int) event.getX(), y = (int) event.getY();
		if (this.view != null) {
			return this.view.dispatchTouch(action, x, y);
		} else {
			return false;
		}
	}

	public final void dismiss() {
		host.onRedraw();
		
	}
}
