/*
 * Click handler whose only effect is closing the menu panel.
 */
package com.uc.browser;

import android.view.View;

final class SimpleClickListener implements View.OnClickListener {
	private BrowserMenuDialog panel;

	SimpleClickListener(BrowserMenuDialog panel) {
		this.panel = panel;
	}

	public final void onClick(View view) {
		this.panel.closeMenu();
	}
}
