/*
 * Sends the stats report with code 2 when run.
 */
package com.uc.browser;

import unnamed.StatReporter2;

final class StartupRunnable implements Runnable
{
	@Override
	public final void run()
	{
		StatReporter2.report(2);
	}
	
}
