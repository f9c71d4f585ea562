/*
 * On its action, sets the shared StatsReporter.adGoCount to 1.
 */
package com.uc.browser;

import unnamed.StatsReporter;

// 回调时重置统计标记
final class ResetCallback implements ActionCallback2
{

	ResetCallback()
	{
	}

	@Override
	public final void onAction()
	{
		StatsReporter.adGoCount = 1;
	}
}
