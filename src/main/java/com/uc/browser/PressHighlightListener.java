/*
 * Gives the touched view a pressed look: on down it sets a themed background and white text on its
 * child TextView with id 101, and on up it removes the background and restores a themed text
 * color.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.ThemeResourceManager;

final class PressHighlightListener implements View.OnTouchListener
{
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10275));
			((TextView) v.findViewById(101)).setTextColor(0xffffffff);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			v.setBackgroundDrawable(null);
			((TextView) v.findViewById(101)).setTextColor(ThemeResourceManager.getInstance().getColor(44));
		}
		// Returns false so the view's own click handling still runs.
		return false;
	}

}
