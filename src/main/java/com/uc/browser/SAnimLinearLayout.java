/*
 * Applies an Animation's transformation by hand in draw instead of through the base View
 * animation. The frame keeps redrawing until the animation ends, and timingLog records the time
 * elapsed since MultiWindowViewEx.lastShowTime on each frame.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.uc.browser.winmgr.MultiWindowViewEx;

public class SAnimLinearLayout extends LinearLayout {
	public StringBuffer timingLog = null;
	private Animation animation;
	private Transformation transformation;

	public SAnimLinearLayout(Context context) {
		super(context);
	}

	public SAnimLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		if (timingLog == null) {
			timingLog = new StringBuffer();
		}
		// The buffer is reset each frame, so it holds only the latest timing.
		timingLog.setLength(0);
		timingLog.append(System.currentTimeMillis()
				- MultiWindowViewEx.lastShowTime).append(" ");
		boolean more = false;
		if (animation != null) {
			// The view's own size is passed as the parent size too.
			if (!animation.isInitialized())
				animation.initialize(getWidth(), getHeight(), getWidth(),
						getHeight());
			if (transformation == null)
				transformation = new Transformation();
			more = animation
					.getTransformation(System.currentTimeMillis(),
							transformation);
			canvas.concat(transformation.getMatrix());
		}
		super.draw(canvas);
		// Redraws continue while frames remain, and after that the animation is dropped so later
		// frames draw untransformed.
		if (more)
			invalidate();
		else
			animation = null;
	}

	@Override
	public void startAnimation(Animation animation) {
		// The animation is kept here rather than passed to the superclass, so only this draw
		// applies it.
		this.animation = animation;
		if (this.animation != null) {
			invalidate();
			this.animation.reset();
			this.animation.start();
		}
	}
}
