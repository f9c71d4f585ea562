/*
 * BitmapDrawable whose intrinsic size is its current bounds, so ImageViewEx sizes the bitmap
 * through setBounds rather than by its pixel size.
 */
package com.uc.browser.core.homepage.card.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class BoundsBitmapDrawable extends BitmapDrawable {
	BoundsBitmapDrawable(Bitmap bitmap) {
		super(bitmap);
	}
	
	@Override
	public final int getIntrinsicHeight() {
		return getBounds().height();
	}
	
	@Override
	public final int getIntrinsicWidth() {
		return getBounds().width();
	}
}
