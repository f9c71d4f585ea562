/*
 * Keeps the controller's tipsSuppressed flag in step with web view actions. Opening and refreshing
 * set it, closing and dismissing clear it, and a refresh also dismisses the shortcut panel.
 */
package com.uc.browser;

final class ToggleStateListener implements WebViewActions
{
	private BrowserController browser;
	
	
	ToggleStateListener(BrowserController browser)
	{
		this.browser = browser;
	}
	
	@Override
	public final void onOpen()
	{
		browser.tipsSuppressed = true;
	}
	
	@Override
	public final void onClose()
	{
		browser.tipsSuppressed = false;
	}
	
	@Override
	public final void onRefresh()
	{
		browser.tipsSuppressed = true;
		ShortcutPanelManager.getInstance().dismissPanel();
	}
	
	@Override
	public final void onDismiss()
	{
		browser.tipsSuppressed = false;
	}
	
}
