/*
 * Toggles the engine panel on click: shows it when it is GONE, and hides it when it is visible or
 * INVISIBLE.
 */
package com.uc.browser;

import android.view.View;

// 点击切换历史记录的显示
final class ToggleClickListener implements View.OnClickListener
{

	private SearchWebView view;

	ToggleClickListener(SearchWebView view)
	{
		this.view = view;
	}

	@Override
	public final void onClick(final View v)
	{
		if (view.enginePanel.getVisibility() == View.GONE)
			view.showEnginePanel();
		else
			SearchWebView.hideEnginePanel(view);
	}
}
