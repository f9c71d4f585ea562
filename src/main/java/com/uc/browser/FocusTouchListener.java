/*
 * Drives the search icon's left pressed state from touches on the view: a down inside the view
 * presses it, a move inside keeps it as it is, and any other event or any touch outside releases
 * it.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;

// 在控件范围内按下时设置按压状态
final class FocusTouchListener implements View.OnTouchListener
{

	private SearchWebView view;

	FocusTouchListener(SearchWebView view)
	{
		this.view = view;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		if (SearchWebView.isInsideView(event.getX(), event.getY(), v)) // 判断是否在控件范围内
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN) // DOWN事件
			{
				view.searchIcon.setPressedLeft(true);
				return false;
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) // MOVE事件, 保持当前状态
				return false;
		}
		view.searchIcon.setPressedLeft(false);
		return false;
	}
}
