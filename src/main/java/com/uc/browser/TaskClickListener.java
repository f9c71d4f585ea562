/*
 * Menu click handler that toggles night mode. After closing the panel and logging a stat key, it
 * sends the night-mode message when night mode is off. Otherwise it switches the theme to 0 and
 * refreshes the controller's theme and orientation. In both cases it marks the navigation manager
 * dirty.
 */
package com.uc.browser;

import android.view.View;

import unnamed.AppConfig;
import unnamed.NaviManager;
import unnamed.Settings2;
import unnamed.ThemeResourceManager;
import unnamed.StatKeys;
import unnamed.StatLogger;

final class TaskClickListener implements View.OnClickListener {
	private BrowserMenuDialog panel;

	TaskClickListener(BrowserMenuDialog panel) {
		this.panel = panel;
	}

	public final void onClick(View view) {
		this.panel.closeMenu();
		Settings2 settings = AppConfig.getSettings();
		StatLogger.recordStat("ms09");
		if (!settings.isNightMode()) {
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().sendUiMessage(StatKeys.MENU_NIGHT_MODE);
			}
		} else {
			// Leaving night mode is done here directly rather than by a message, and the theme
			// switch runs even when there is no controller.
			ThemeResourceManager.getInstance().switchTheme(0);
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().refreshTheme();
				BrowserController.getInstance().refreshOrientation(0);
			}
		}
		NaviManager.getInstance().markDirty();
	}
}
