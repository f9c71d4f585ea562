/*
 * Clears the search input on click, marks the view as no longer a search page and counts the click
 * under a statistic key.
 */
package com.uc.browser;

import android.view.View;

import unnamed.StatLogger;

// 清除输入框
final class ClearTextClickListener implements View.OnClickListener
{

	private SearchWebView view;

	ClearTextClickListener(SearchWebView view)
	{
		this.view = view;
	}

	@Override
	public final void onClick(final View p)
	{
		view.searchInput.setText("");
		view.setIsSearchPage(false);

		StatLogger.recordStat("op03"); // 搜索页面 点击清除按钮次数
	}
}
