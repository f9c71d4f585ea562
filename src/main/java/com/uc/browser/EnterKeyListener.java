/*
 * Submits the search input when D-pad center or Enter goes down: non-empty text is passed to
 * onSearchSubmit and then finishSearch, and empty text calls the search listener's onClose.
 */
package com.uc.browser;

import android.view.KeyEvent;
import android.view.View;

// 提交搜索词
final class EnterKeyListener implements View.OnKeyListener
{

	private SearchWebView owner;

	EnterKeyListener(SearchWebView owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == 66 /* 回车键 */
				))
			if (com.google.android.gcm.AppUtils.isNotEmpty(owner.searchInput.getText().toString()))
			{
				owner.onSearchSubmit(owner.searchInput.getText().toString());
				owner.finishSearch();
			}
			else
				owner.searchListener.onClose();
		// Returns false for every key, the handled ones included, so the view's default key
		// handling still runs.
		return false;
	}
}
