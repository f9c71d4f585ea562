/*
 * Menu click handler that closes the panel, then asks the controller to stop when
 * BrowserMenuDialog reports that stop is available, or else shows a short toast, and logs two stat
 * keys.
 */
package com.uc.browser;

import android.view.View;
import android.widget.Toast;

import unnamed.ThemeResourceManager;
import unnamed.StatKeys;
import unnamed.StatLogger;

final class DownloadClickListener implements View.OnClickListener {
	private BrowserMenuDialog panel;

	DownloadClickListener(BrowserMenuDialog panel) {
		this.panel = panel;
	}

	public final void onClick(View view) {
		panel.closeMenu();
		// With no controller instance, neither the message nor the toast appears, but both stat
		// keys are still recorded.
		if (BrowserController.getInstance() != null) {
			if (BrowserMenuDialog.isStopAvailable()) {
				BrowserController.getInstance().sendUiMessage(StatKeys.MENU_STOP);
			} else {
				Toast.makeText(this.panel.getContext(), ThemeResourceManager.getInstance().getString(499), Toast.LENGTH_SHORT).show();
			}
		}
		StatLogger.recordStat("ms08");
		StatLogger.recordStat("ms27");
	}
}
