/*
 * Menu click handler that closes the panel and logs a stat key. It then sends the forward message
 * when BrowserMenuDialog reports that forward is available, or else shows a short toast. Without a
 * controller, only the close and the log happen.
 */
package com.uc.browser;

import android.view.View;
import android.widget.Toast;

import unnamed.ThemeResourceManager;
import unnamed.StatKeys;
import unnamed.StatLogger;

final class ToolClickListener implements View.OnClickListener {
	private BrowserMenuDialog panel;

	ToolClickListener(BrowserMenuDialog panel) {
		this.panel = panel;
	}

	public final void onClick(View view) {
		this.panel.closeMenu();
		StatLogger.recordStat("ms29");
		if (BrowserController.getInstance() != null) {
			if (BrowserMenuDialog.isForwardAvailable()) {
				BrowserController.getInstance().sendUiMessage(StatKeys.MENU_FORWARD);
			} else {
				Toast.makeText(this.panel.getContext(), ThemeResourceManager.getInstance().getString(499), 0).show();
			}
		}
	}
}
