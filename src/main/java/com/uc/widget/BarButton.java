package com.uc.widget;

import android.graphics.Canvas;

import unnamed.ThemeResourceManager;

/**
 * A text button on a bar, such as the confirm and cancel buttons of the bookmark edit dialog: a
 * TabItem drawn offsetX pixels to the right.
 */
public class BarButton extends TabItem {
	private int offsetX;

	public BarButton(int itemId, int itemWidth, int itemHeight) {
		super(itemId, itemWidth, itemHeight);
	}

	/** The bar's text colours, the ones BarLayout gives its items. */
	public final void setDefaultStyle() {
		setTextColor(ThemeResourceManager.getColor(16));
		setDisabledTextColor(ThemeResourceManager.getColor(17));
	}

	public final void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	@Override
	public void drawItem(Canvas canvas, int itemWidth, int itemHeight) {
		canvas.save();
		canvas.translate(offsetX, 0);
		super.drawItem(canvas, itemWidth, itemHeight);
		canvas.restore();
	}
}
