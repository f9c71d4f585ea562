/*
 * Page indicator with one small round dot per page, set in a horizontally centered row, where the
 * current page's dot has a different theme color. setPageCount builds the dots and goes back to
 * the first page, and setIndex then moves the highlight. refreshDots recolors every dot from
 * currentIndex. A count of one or less is ignored, so a single page shows no dots.
 */
package com.uc.browser.core.homepage.card.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

public class SplashIndexView extends RelativeLayout {
	private ArrayList dots = new ArrayList();
	private int currentIndex;
	private Context context;
	/**
	 * The page count the dots were built for; it stays 0 until setPageCount gets more than one,
	 * and while it is 0 setIndex does nothing.
	 */
	private int count;
	private LinearLayout dotContainer;
	
	public SplashIndexView(Context context) {
		super(context);
		this.context = context;
	}
	
	public final void refreshDots() {
		int dotCount = this.dots.size();
		
		for (int i = 0; i < dotCount; i++) {
			ImageView dotImageView = (ImageView) this.dots.get(i);
			if (i == this.currentIndex) {
				ShapeDrawable selectDrawable = new ShapeDrawable(new OvalShape());
				selectDrawable.getPaint().setColor(ThemeResourceManager.getInstance().getColor(440));
				dotImageView.setBackgroundDrawable(selectDrawable);
			} else {
				ShapeDrawable unselectDrawable = new ShapeDrawable(new OvalShape());
				unselectDrawable.getPaint().setColor(ThemeResourceManager.getInstance().getColor(439));
				dotImageView.setBackgroundDrawable(unselectDrawable);
			}
		}
	}
	
	public final void setPageCount(int count) {
		if (count > 1) {
			ImageView dotImageView;
			// The container is created once and reused; rule 14 is CENTER_HORIZONTAL.
			if (this.dotContainer == null) {
				this.dotContainer = new LinearLayout(getContext());
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
				layoutParams.addRule(14);
				addView(this.dotContainer, layoutParams);
			}
			
			// Dots are rebuilt only when the count changes; the same count only resets the
			// highlight to page 0.
			if (count != this.count) {
				this.dots.clear();
				this.dotContainer.removeAllViews();
				
				// Each dot is 3dp square, with 5-pixel margins on each side.
				int dotSize = ViewUtil.dpToPixels(this.context, 3.0f);
				
				for (int i = 0; i < count; i++) {
					dotImageView = new ImageView(this.context);
					LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
					dotLayoutParams.leftMargin = 5;
					dotLayoutParams.rightMargin = 5;
					this.dotContainer.addView(dotImageView, dotLayoutParams);
					this.dots.add(dotImageView);
				}
			}
			this.count = count;
			this.currentIndex = 0;
			refreshDots();
		}
	}
	
	public void setIndex(int index) {
		if (this.count != 0) {
			// The index wraps by count, so index 7 with 5 pages highlights dot 2; a negative index
			// leaves every dot in the unselected color.
			this.currentIndex = (index % this.count);
			refreshDots();
		}
	}
}
