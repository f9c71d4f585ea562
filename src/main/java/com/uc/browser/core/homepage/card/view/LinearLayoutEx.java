/*
 * ViewGroup that lays its children out in one row of equal-width columns separated by a fixed gap.
 * onMeasure and onLayout compute the same column width: the inner width minus the gaps between
 * children, divided by the child count. When the parent fixes the height, that height is used;
 * otherwise the row is as tall as the tallest child plus the vertical padding.
 */
package com.uc.browser.core.homepage.card.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutEx extends ViewGroup {
	private int gap = 0;
	
	public LinearLayoutEx(Context context) {
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		if (childCount != 0) {
			// For example, width 320, padding 10 on each side, gap 4 and 3 children give
			// (320-20-12+4)/3 = 97, so the columns start at 10, 111 and 212.
			int childWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (this.gap * childCount) + this.gap) / childCount;
			int top = getPaddingTop();
			int left = getPaddingLeft();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
				left += this.gap + childWidth;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		if (childCount != 0) {
			int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
			int childWidth = (totalWidth - getPaddingLeft() - getPaddingRight() - (this.gap * childCount) + this.gap) / childCount;
			int measuredHeight;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
				measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					// Each exact spec is built by OR-ing the size with the mode, and every child
					// gets the full given height, padding included.
					child.measure(childWidth | MeasureSpec.EXACTLY, measuredHeight | MeasureSpec.EXACTLY);
					child.getMeasuredHeight();
				}
				setMeasuredDimension(totalWidth, MeasureSpec.getSize(heightMeasureSpec));
			} else {
				int maxHeight = 0;
				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					// UNSPECIFIED lets each child choose its own height, and the largest one sets
					// the row's height.
					child.measure(childWidth | MeasureSpec.EXACTLY, MeasureSpec.UNSPECIFIED);
					maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
				}
				setMeasuredDimension(totalWidth, getPaddingTop() + maxHeight + getPaddingBottom());
			}
		}
	}
	
	public void setGap(int gap) {
		this.gap = gap;
	}
	
	/**
	 * Adding 0.5 rounds non-negative gaps to the nearest pixel, for example 2.6 to 3.
	 */
	public void setGap(float gap) {
		this.gap = (int) (0.5F + gap);
	}
}
