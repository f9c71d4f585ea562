/*
 * Draws a two-tone divider: a 1px line of topColor at the top of the bounds with a 1px line of
 * bottomColor directly below it. The ColorDrawable base is given color 0 and is not drawn.
 */
package com.uc.browser.bookmark;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

public final class DividerDrawable extends ColorDrawable {

	public DividerDrawable(int topColor, int bottomColor) {
		
		super(0);
		this.topColor = topColor;
		this.bottomColor = bottomColor;
		paint = new Paint();
	}
	
	@Override
	public final void draw(Canvas canvas) {

		Rect rect = getBounds();
		
		paint.setColor(topColor);
		// The line's end x is the bounds' width (right - left), not right.
		canvas.drawLine(rect.left, rect.top, rect.right - rect.left, rect.top + 1, paint);
		
		paint.setColor(bottomColor);
		canvas.drawLine(rect.left, rect.top + 1, rect.right - rect.left, rect.top + 2, paint);
	}
	
	private int topColor;
	
	private int bottomColor;
	
	private Paint paint;
}
