/*
 * Invalidates the list layout whenever the SelectableList asks for a redraw.
 */
package com.uc.browser.winmgr;

import com.uc.widget.RedrawListener;

/**
 * 列表动画重绘的监听器。
 */
final class ListLayoutListener implements RedrawListener {

	private MultiWindowListLayout layout;

	ListLayoutListener(MultiWindowListLayout l) {
		this.layout = l;
	}
	
	@Override
	public final void onRedraw() {
		layout.invalidate();
	}
}
