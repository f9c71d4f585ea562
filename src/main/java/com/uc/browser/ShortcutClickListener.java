/*
 * Opens the URL given at construction through the browser controller whenever the listened view is
 * clicked.
 */
package com.uc.browser;

import android.view.View;

final class ShortcutClickListener implements View.OnClickListener
{
	private BrowserController browser;
	private String url;
	
	
	ShortcutClickListener(BrowserController browser, String url)
	{
		this.browser = browser;
		this.url = url;
	}
	
	@Override
	public final void onClick(View v)
	{
		browser.openUrl(url);
	}
	
}
