/*
 * A ListView whose layoutChildren, onFocusChanged and onTouchEvent call the ListView versions
 * inside try blocks and drop any Exception, so a failure there does not reach the caller.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewEx extends ListView {

	public ListViewEx(Context context) {

		super(context);
	}

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		try {
			super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		} catch (Exception e) {
		}
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent ev) {
    	// Stays false when the superclass throws, so the event is then reported as not handled.
    	boolean isHandled = false;
    	try {
    		isHandled = super.onTouchEvent(ev);
		} catch (Exception e) {
		}
    	return isHandled;
	}
}
