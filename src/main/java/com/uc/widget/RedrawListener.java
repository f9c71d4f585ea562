/*
 * Called on the root widget whenever any widget in its tree requests a redraw.
 */
package com.uc.widget;

public interface RedrawListener {
	public void onRedraw();
}
