/*
 * Invalidates the layout every 50 ms while any list item is animating, and stops by itself once
 * none is.
 */
package com.uc.browser.winmgr;

/**
 * 重绘任务。
 */
final class RedrawTask implements Runnable {

	private MultiWindowListLayout layout;
	
	RedrawTask(MultiWindowListLayout l) {
		this.layout = l;
	}
	
	@Override
	public final void run() {
		layout.handler.removeCallbacks(this);
		if (layout.isAnimating()) {
			layout.postInvalidate();
			layout.handler.postDelayed(layout.redrawTask, 50);
		}
	}
}
