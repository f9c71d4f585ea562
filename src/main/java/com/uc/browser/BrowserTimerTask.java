/*
 * Runs once from the browser controller's timer. It queues a memory-stats task, collects dial URL
 * stats and reports stats with code 2, then cancels and releases the controller's timer so the
 * task does not fire again.
 */
package com.uc.browser;

import java.util.TimerTask;

import unnamed.DialUrlStats;
import unnamed.StatReporter2;
import unnamed.ThreadDispatcher;

final class BrowserTimerTask extends TimerTask
{
	private BrowserController browser;
	
	
	BrowserTimerTask(BrowserController browser)
	{
		this.browser = browser;
	}
	
	@Override
	public final void run()
	{
		ThreadDispatcher.execute(new MemoryStatsTask(1));
		
		DialUrlStats.collectDialUrls();
		
		StatReporter2.report(2);
		
		if (browser.timer != null)
		{
			browser.timer.cancel();
			browser.releaseTimer();
		}
	}
	
}
