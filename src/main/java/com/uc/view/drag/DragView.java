/*
 * Floating view that shows a drag image in its own window through WindowManager. showAt adds the
 * window with its top-left at the touch point minus the stored offset, moveTo shifts it by the
 * same rule, and removeFromWindow takes it down. showAt must run before moveTo, which reuses the
 * params it stores. The bitmap from transformBitmap is held here and recycled on detach.
 */
package com.uc.view.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.uc.util.BitmapUtil;

public class DragView extends View {

	private float scale = 1.0f;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private int offsetX;
	private int offsetY;
	private Bitmap bitmap;
	
	private Paint paint ;
	public DragView(Context context, Bitmap bitmap, int registrationX,
			int registrationY, int width, int height) {
		super(context);
		windowManager = (WindowManager) context.getSystemService("window");
		Matrix matrix = new Matrix();
		// The ratio is width over itself, so for a positive width the matrix is an identity scale
		// and the image keeps its size; a zero width makes transformBitmap return null.
		float scaleX = (width + 0F) / width;
		matrix.setScale(scaleX, scaleX);
		this.bitmap = BitmapUtil.transformBitmap(bitmap, width, height, matrix);
		
		// These hold the touch point's offset inside the image, so placing the window at touch
		// minus offset keeps the image fixed under the finger.
		offsetX = registrationX;
		offsetY = registrationY;
	}
	
	final void removeFromWindow(){
		windowManager.removeView(this);
	}

	public final void showAt(int x, int y) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT, x - offsetX, y - offsetY, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, 
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, 
		        PixelFormat.TRANSLUCENT);
	    lp.gravity = Gravity.TOP | Gravity.LEFT;
	    lp.token = null;
	    lp.setTitle("DragView");
	    layoutParams = lp;
	    windowManager.addView(this, lp);
	}
	
	final void moveTo(int x, int y) {
		WindowManager.LayoutParams lp = layoutParams;
		lp.x = x - offsetX;
		lp.y = y - offsetY;
		windowManager.updateViewLayout(this, lp);
	}

	@Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Recycling frees the pixels once the window is removed; nothing may draw this bitmap
        // afterwards.
        if(bitmap != null && !bitmap.isRecycled()){
        	bitmap.recycle();
        }
        bitmap = null;
    }
	

	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap != null){
			float scaleFactor = scale;
			// Shrinks about the center when scale is below 1: with width 100 and scale 0.8, the
			// canvas moves 10 pixels on both axes before scaling.
			if (scaleFactor < 0.999F) {
				float width = bitmap.getWidth();
				float f = (width - scaleFactor * width) / 2.0F;
				canvas.translate(f, f);
				canvas.scale(scaleFactor, scaleFactor);
			}
			canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Bitmap bitmap = this.bitmap;
		int width = 0;
		int height = 0;
		if(bitmap != null){
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		// The window wraps its content, so its size comes from here: the bitmap size, or 0x0
		// without a bitmap.
		setMeasuredDimension(width,height);
	}
	
	public void setPaint(Paint paint){
		this.paint = paint;
		invalidate();
	}
}
