package com.uc.browser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

// 提交搜索
final class EditorActionListener implements TextView.OnEditorActionListener
{

	private SearchWebView owner;

	EditorActionListener(SearchWebView owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
	{
		// Only the keyboard's IME_ACTION_GO acts (the Enter key is EnterKeyListener's): non-empty
		// text is submitted, and empty text goes to searchListener. Every action is consumed.
		if (EditorInfo.IME_ACTION_GO == actionId && event == null)
			if (owner.searchInput.getText().length() != 0)
			{
				owner.onSearchSubmit(owner.searchInput.getText().toString());
				owner.finishSearch();
			}
			else
				owner.searchListener.onClose();
		return true;
	}
}
