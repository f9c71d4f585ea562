/*
 * ActionCallback whose only effect is recording one stat key; PromptClickListener posts it with
 * the page download message.
 */
package com.uc.browser;

import unnamed.StatLogger;

final class ReportCallback implements ActionCallback {
	@Override
	public final void onAction() {
		StatLogger.recordStat("h06");
	}
}
