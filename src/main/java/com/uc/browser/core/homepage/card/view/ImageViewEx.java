/*
 * ImageView that can keep a fixed width-to-height ratio, round its corners and scale a bitmap to
 * its measured height. With a ratio set, onMeasure derives the height from the given width. A
 * bitmap passed to setAmazingImage waits in pendingBitmap until a non-zero measured height exists.
 * It is then wrapped in a BoundsBitmapDrawable that fitBitmap sizes. Rounded corners come from
 * clearing the area outside a round-rect path on an offscreen layer, and only setCorner creates
 * the paint that turns this on.
 */
package com.uc.browser.core.homepage.card.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

import unnamed.ThemeResourceManager;

public class ImageViewEx extends ImageView {

	private Path clipPath;
	private Paint clipPaint;
	/**
	 * -1 means no fixed ratio; any other value divides the width to give the height.
	 */
	private float resolutionType;
	private float corner = 0.0F;
	/**
	 * Bitmap waiting for a measured height; fitBitmap clears it once applied.
	 */
	private Bitmap pendingBitmap;
	
	public ImageViewEx(Context context) {
		super(context);
		setResolutionType(-1.0F);
		setScaleType(ScaleType.CENTER_CROP);
	}
	
	private void updateClipPath(int width, int height) {
		this.clipPath = new Path();
		this.clipPath.addRoundRect(new RectF(0, 0, width, height), this.corner, this.corner, Path.Direction.CW);
		// The inverse fill makes the path cover everything outside the rounded rect, which onDraw
		// then clears.
		this.clipPath.setFillType(Path.FillType.INVERSE_WINDING);
	}
	
	public final float getResolutionType() {
		return this.resolutionType;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if ((this.clipPath != null) && (this.clipPaint != null)) {
			// Drawing into a saved layer lets CLEAR remove the corners from the image alone, not
			// from what lies beneath the view; restoreToCount then composites the layer.
			int saveCount = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 255, 4);
			super.onDraw(canvas);
			if (this.clipPath != null) {
				canvas.drawPath(this.clipPath, this.clipPaint);
			}
			canvas.restoreToCount(saveCount);
		} else {
			super.onDraw(canvas);
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a width of 300 with ratio 1.5 gives a height of 200.
		if (this.resolutionType != -1.0F) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, (int) (width / this.resolutionType));
		}
		
		// Retries a bitmap that arrived before the view had a height.
		if (this.pendingBitmap != null) {
			fitBitmap();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int old_w, int old_h) {
		super.onSizeChanged(w, h, old_w, old_h);
		if ( (w != old_w) || (h != old_h) ) {
			// The path is rebuilt for the new size so the corners follow the view's edges.
			updateClipPath(w, h);
		}
	}
	
	public void setAmazingImage(Bitmap bitmap) {
		this.pendingBitmap = bitmap;
		fitBitmap();
	}
	
	public void setCorner(float corner) {
		this.corner = corner;
		// Flag 1 is ANTI_ALIAS_FLAG, smoothing the cleared corner edges.
		this.clipPaint = new Paint(1);
		this.clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Before layout the size is 0, so the path is empty until onSizeChanged rebuilds it.
		updateClipPath(getWidth(), getHeight());
	}
	
	public void setResolutionType(float resolution) {
		this.resolutionType = resolution;
	}
	
	// Scales the pending bitmap to the measured height; the width is kept at least 3/4 of that height.
	private void fitBitmap() {
		Bitmap bitmap = this.pendingBitmap;
		int targetHeight = getMeasuredHeight();
		if (targetHeight != 0) {
			// For example, with height 200, a 400x100 bitmap gives width 800. A 100x400 bitmap
			// gives width 50, which is below 150, so the width becomes 150 and the height 600.
			int targetWidth = (int) ((float) getMeasuredHeight() * bitmap.getWidth() / bitmap.getHeight());
			// Raising the width derives the height again from the bitmap's ratio, so the drawable
			// can be taller than the view, and CENTER_CROP then trims it.
			if (targetWidth < targetHeight * 0.75) {
				targetWidth = (int) (targetHeight * 0.75);
				targetHeight = bitmap.getHeight() * targetWidth / bitmap.getWidth();
			}
			BoundsBitmapDrawable drawable = new BoundsBitmapDrawable(bitmap);
			drawable.setBounds(0, 0, targetWidth, targetHeight);
			ThemeResourceManager.getInstance();
			ThemeResourceManager.applyNightFilter(drawable);
			setImageDrawable(drawable);
			this.pendingBitmap = null;
		}
	}
}
