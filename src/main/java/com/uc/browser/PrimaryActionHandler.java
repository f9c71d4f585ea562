/*
 * Forwards search-view focus changes to ActionRouter and turns both clicks into the same posted UI
 * message after recording a statistic.
 */
package com.uc.browser;

import unnamed.StatKeys;
import unnamed.StatLogger;

final class PrimaryActionHandler implements WebSchViewListener {
	@Override
	public final void onFocusChanged(ViewWebSch pWebSchView,boolean pHasFocus) {
		ActionRouter.onUrlBarFocusChanged(pHasFocus);
	}

	@Override
	public final void onPrimaryClick(String message) {
		StatLogger.recordStat("f02");
		BrowserController.getInstance();
		BrowserController.postUiMessageWithArg(StatKeys.MSG_PRIMARY_CLICK, 0, message);
	}

	@Override
	public final void onSecondaryClick(String message) {
		StatLogger.recordStat("f08");
		BrowserController.getInstance();
		// Uses the same message id as the primary click, with a second int argument of 1.
		BrowserController.postUiMessage(StatKeys.MSG_PRIMARY_CLICK, 0, 1, message);
	}
}
