/*
 * Hides the soft keyboard, using the suggestion list's window token, on every scroll state change
 * of the list; onScroll calls are ignored.
 */
package com.uc.browser;

import android.widget.AbsListView;

// 列表滚动状态改变时隐藏键盘
final class ScrollHideKeyboardListener implements AbsListView.OnScrollListener
{

	private SearchWebView owner;

	ScrollHideKeyboardListener(SearchWebView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		owner.inputMethodManager.hideSoftInputFromWindow(owner.suggestionList.getWindowToken(), 0);
	}

	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
	{
	}
}
