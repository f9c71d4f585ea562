/*
 * Menu click handler that closes the panel. It then asks the controller to download the current
 * page when it can, posting a ReportCallback with the message, or else shows a short toast. It
 * logs one stat key on every click.
 */
package com.uc.browser;

import android.view.View;
import android.widget.Toast;

import unnamed.ThemeResourceManager;
import unnamed.StatKeys;
import unnamed.StatLogger;

final class PromptClickListener implements View.OnClickListener {
	private BrowserMenuDialog panel;

	PromptClickListener(BrowserMenuDialog panel) {
		this.panel = panel;
	}

	public final void onClick(View view) {
		this.panel.closeMenu();
		if (BrowserController.getInstance() != null) {
			if (BrowserController.getInstance().canDownloadCurrentPage()) {
				BrowserController.getInstance().postUiMessageSimple(StatKeys.MENU_DOWNLOAD_PAGE, new ReportCallback());
			} else {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this.panel.getContext(), ThemeResourceManager.getInstance().getString(499), 0).show();
			}
		}
		StatLogger.recordStat("ms06");
	}
}
