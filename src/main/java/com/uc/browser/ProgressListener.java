/*
 * Moves the progress display between the toolbar and the control dialog. Showing the bar detaches
 * it from the current window's toolbar, and hiding it attaches the given bar again. While the
 * dialog is on screen, its own progress bar is hidden or shown to match.
 */
package com.uc.browser;

import com.uc.widget.ProgressBarListener;
import com.uc.widget.UCCustomProgressBar;

final class ProgressListener implements ProgressBarListener
{
	private BrowserController browser;
	
	
	ProgressListener(BrowserController browser)
	{
		this.browser = browser;
	}
	
	@Override
	public final void onShow()
	{
		browser.toolbarHelper.detachProgressBar(browser.getCurrentWindow());
		if (browser.controlDialog != null && browser.controlDialog.isShowing())
		{
			browser.controlDialog.setProgressBarVisible(false);
		}
	}
	
	@Override
	public final void onHide(UCCustomProgressBar progressBar)
	{
		browser.toolbarHelper.attachProgressBar(progressBar, browser.getCurrentWindow());
		if (browser.controlDialog != null && browser.controlDialog.isShowing())
		{
			browser.controlDialog.setProgressBarVisible(true);
		}
	}
	
}
