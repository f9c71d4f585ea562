/*
 * Gives press feedback on a row. On touch down it sets a themed highlight background and white
 * text on child 101; on touch up it clears the background and restores theme color 44. It returns
 * false, so the touch still reaches click handling.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.ThemeResourceManager;

final class PressHighlightTouchListener implements View.OnTouchListener {
	PressHighlightTouchListener() {}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10275));
			((TextView) view.findViewById(101)).setTextColor(-1);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			view.setBackgroundDrawable(null);
			TextView label = (TextView) view.findViewById(101);
			ThemeResourceManager.getInstance();
			label.setTextColor(ThemeResourceManager.getColor(44));
		}
		return false;
	}
}
