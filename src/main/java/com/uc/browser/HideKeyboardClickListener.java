/*
 * Hides the soft keyboard on click, using the window token of the owner's widget view; flags 0 ask
 * for no special hide behaviour.
 */
package com.uc.browser;

import android.view.View;

// 点击隐藏键盘
final class HideKeyboardClickListener implements View.OnClickListener
{

	private SearchWebView owner;

	HideKeyboardClickListener(SearchWebView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v)
	{
		owner.inputMethodManager.hideSoftInputFromWindow(owner.widgetView.getWindowToken(), 0);
	}
}
