/*
 * Hides the soft keyboard, using the owner's widget view window token, whenever a move event
 * arrives on the view.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;

// 触摸移动时隐藏键盘
final class HideKeyboardOnTouchListener implements View.OnTouchListener
{

	private SearchWebView view;

	HideKeyboardOnTouchListener(SearchWebView view)
	{
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, final MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_MOVE) // MOVE事件
			view.inputMethodManager.hideSoftInputFromWindow(view.widgetView.getWindowToken(), 0);
		// Returns false so the touch is never consumed and the view's own handling still runs.
		return false;
	}
}
