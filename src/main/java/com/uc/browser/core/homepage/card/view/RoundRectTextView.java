/*
 * TextView that draws its own rounded-rectangle background behind the text, filled or outlined,
 * with a corner radius that is a fraction of its height. The standard background setters do
 * nothing, so setBgColor, setCorner and setFill are the only way to style the background.
 */
package com.uc.browser.core.homepage.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class RoundRectTextView extends TextView {

	/**
	 * Radius as a fraction of the height; 0.5 gives fully rounded ends.
	 */
	private float corner = 0.5f;
	private Paint paint;
	private boolean fill = true;
	
	public RoundRectTextView(Context context) {
		super(context);
		
		this.paint = new Paint(1);
		this.paint.setColor(-65536);
	}
	
	/**
	 * All three background setters are ignored, so the drawn round rect is the only background.
	 */
	@Override
	public void setBackgroundColor(int color) {
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
	}
	
	@Override
	public void setBackgroundResource(int resId) {
	}
	
	public void setBgColor(int color) {
		this.paint.setColor(color);
	}
	
	public void setCorner(float corner) {
		this.corner = corner;
	}
	
	public void setFill(boolean fill) {
		this.fill = fill;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		if (!this.fill) {
			// Draw an outline when fill is off; the style goes back to fill otherwise.
			this.paint.setStyle(Paint.Style.STROKE);
			this.paint.setStrokeCap(Paint.Cap.SQUARE);
			this.paint.setStrokeJoin(Paint.Join.ROUND);
			this.paint.setStrokeWidth(1f);
		} else {
			this.paint.setStyle(Paint.Style.FILL);
		}
		
		// For example, height 40 with corner 0.5 gives radius 20, a pill shape.
		float radius = getMeasuredHeight() * this.corner;
		canvas.drawRoundRect(rect, radius, radius, this.paint);
		// The shape is drawn first so the text paints over it.
		super.onDraw(canvas);
	}
}
