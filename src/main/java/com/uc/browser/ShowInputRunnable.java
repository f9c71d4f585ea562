/*
 * Asks the input method manager to show the soft keyboard for the search input, with SHOW_IMPLICIT
 * so the request counts as implicit rather than explicit.
 */
package com.uc.browser;

import android.view.inputmethod.InputMethodManager;

// 显示软键盘
final class ShowInputRunnable implements Runnable
{

	private SearchWebView view;

	ShowInputRunnable(SearchWebView view)
	{
		this.view = view;
	}

	@Override
	public final void run()
	{
		view.inputMethodManager.showSoftInput(view.searchInput, InputMethodManager.SHOW_IMPLICIT);
	}
}
