/*
 * A tab item with the fixed id 10068 that swaps its icon between an off drawable and an on
 * drawable, according to a state of 0 or 1.
 */
package com.uc.widget;

import android.graphics.drawable.Drawable;

public final class ToggleTabItem extends TabItem {
	private Drawable onDrawable;

	private Drawable offDrawable;

	private byte state;

	public ToggleTabItem() {
		super(10068, 0, 0);
	}

	public final void setDrawables(Drawable offDrawable, Drawable onDrawable) {
		this.onDrawable = onDrawable;
		this.offDrawable = offDrawable;
	}

	/**
	 * Other states leave the icon unchanged, and setIcon keeps the first icon's size for both
	 * drawables.
	 */
	public final void updateIcon() {
		switch (state) {
		case 0:
			setIcon(offDrawable);
			break;
		case 1:
			setIcon(onDrawable);
			break;
		}
	}

	public final void setState(int s) {
		state = (byte) s;
		updateIcon();
	}
}
