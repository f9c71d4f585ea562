/*
 * Reopens the context menu for a WebViewZoom and first stores the inverse of the flag as whether
 * the copy item should be selected.
 */
package com.uc.browser;

import unnamed.MenuAdapter;

public final class CopyMenuController {
	private ActivityWithUCMenu menu;

	private WebViewZoom zoom;

	CopyMenuController(ActivityWithUCMenu menu, WebViewZoom zoom) {
		this.menu = menu;
		this.zoom = zoom;
	}

	public final void showCopyMenu(boolean hide) {
		zoom.setNeedSelectCopyMenuItem(!hide);
		Integer integer = zoom.getId();
		// Only views registered in contextMenuViewIds get a menu; the adapter is made once and
		// kept on the activity for reuse.
		if (menu.contextMenuViewIds.contains(integer)) {
			if (menu.contextMenu == null) {
				menu.contextMenu = new MenuAdapter(menu);
			}
			menu.onCreateContextMenu(menu.contextMenu, zoom, null);
		}
	}
}
