/*
 * Handles a click on the download control. When the try-it-free download mode preference is 2 it
 * shares the current URL, otherwise it runs the normal download handling, and in both cases it
 * logs two usage stats.
 */
package com.uc.browser;

import android.view.View;

import com.uc.platform.PlatformPrefs;

import unnamed.StatLogger;
import unnamed.StatsReporter;

final class DownloadClickListener2 implements View.OnClickListener
{
	private BrowserController browser;
	
	
	DownloadClickListener2(BrowserController browser)
	{
		this.browser = browser;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (PlatformPrefs.getDownloadModeTryItFree() == 2)
			browser.shareCurrentUrl();
		else
			browser.handleDownloadClick();
		
		StatLogger.recordStat("kly24");
		StatsReporter.reportDownloadUserOp("dl_24");
	}
	
}
