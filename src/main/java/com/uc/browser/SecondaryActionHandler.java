/*
 * Forwards search-view focus changes to ActionRouter. Its primary click opens the address panel
 * and its secondary click the URL panel, each after recording a statistic and only when a
 * controller exists.
 */
package com.uc.browser;

import unnamed.StatLogger;

final class SecondaryActionHandler implements WebSchViewListener {

	@Override
	public final void onFocusChanged(ViewWebSch pWebSchView,boolean pHasFocus) {
		ActionRouter.onUrlBarFocusChanged(pHasFocus);
	}
	
	@Override
	public final void onPrimaryClick(String message) {
		StatLogger.recordStat("h07");
			if (BrowserController.getInstance() != null) {
			BrowserController.getInstance().showAddressPanel( null, 0, false );	
		}
	}
	
	@Override
	public final void onSecondaryClick(String message) {
		StatLogger.recordStat("h08");
		if (BrowserController.getInstance() != null) {
			BrowserController.getInstance().showUrlPanel(null);	
		}
	}
}
