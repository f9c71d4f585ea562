/*
 * A RelativeLayout whose content scrolls vertically, either at once or animated by a decelerating
 * Scroller together with a ScrollAnimationRunnable bound to this view.
 */
package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ControlBarLayout extends RelativeLayout {
	Scroller scroller;
    private Runnable scrollRunnable;
    
	public ControlBarLayout(Context context, AttributeSet attrs, int theme) {
		super(context, attrs, theme);
		this.scrollRunnable = new ScrollAnimationRunnable(this);
	}

	public ControlBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scrollRunnable = new ScrollAnimationRunnable(this);
	}

	public ControlBarLayout(Context context) {
		super(context);
		this.scrollRunnable = new ScrollAnimationRunnable(this);
	}
	
	public final void smoothScrollBy(int dy, long duration) {
        // dy is the delta offset  
		if (duration <= 0) {
			this.removeCallbacks(this.scrollRunnable);
			super.scrollBy(0, dy);
		} else {
			this.scroller = new  Scroller(this.getContext(), new DecelerateInterpolator(0.6f));  
			this.scroller.startScroll(0, this.getScrollY(), 0, dy, (int)duration);  
			this.removeCallbacks(this.scrollRunnable); 
			this.scrollRunnable.run();
		}
    }

}
