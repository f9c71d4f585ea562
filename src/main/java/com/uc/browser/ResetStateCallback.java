/*
 * An action callback that sets StatsReporter.searchGo to 5 when run.
 */
package com.uc.browser;

import unnamed.StatsReporter;

final class ResetStateCallback implements ActionCallback2 {
	ResetStateCallback() {
	}

	public final void onAction() {
		StatsReporter.searchGo = 5;
	}
}
