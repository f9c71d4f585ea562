/*
 * Forwards clicks on home widgets to SearchWebView.openWidget; a null view or any view that is not
 * a HomeWidget is ignored.
 */
package com.uc.browser;

import android.view.View;

import com.uc.browser.homepage.view.HomeWidget;

// 功能图标点击
final class HomeWidgetClickListener implements View.OnClickListener
{

	private SearchWebView owner;

	HomeWidgetClickListener(SearchWebView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v)
	{
		if (v == null || !(v instanceof HomeWidget))
			return;

		SearchWebView.openWidget(owner, (HomeWidget) v);
	}
}
