/*
 * Draws a seek bar from themed bitmaps instead of the platform's look. initDrawables builds a
 * track, a progress fill and a thumb once per instance. draw then lays them out on every frame
 * from the current progress, reusing one Rect for all three.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import unnamed.ThemeResourceManager;
import unnamed.TiledBitmapDrawable;

public class UCSeekBar extends SeekBar{

	private Drawable trackDrawable;
	private Drawable progressDrawable;
	private Drawable thumbDrawable;
	private int trackHeight=25;
	
	public UCSeekBar(Context pContext) {
		super(pContext);
		initDrawables();
	}
	
	public UCSeekBar(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		initDrawables();
	}
	
	public UCSeekBar(Context pContext, AttributeSet pAttrs, int pDefStyle ) {
		super(pContext, pAttrs, pDefStyle);
		initDrawables();
	}
	
	private void initDrawables(){				
		ThemeResourceManager pManager=ThemeResourceManager.getInstance();
		final Bitmap pEndBmp=pManager.getBitmap(10333);
		final Bitmap pCenterBmp=pManager.getBitmap(10334);
		final Bitmap pStartBmp;
		{
			//将center旋转180度获得start
			Matrix pMatrix = new Matrix();
	        pMatrix.setRotate(180);	        
	        pStartBmp = Bitmap.createBitmap(pCenterBmp, 0, 0, pCenterBmp.getWidth(), pCenterBmp.getHeight(), pMatrix, true);		        
		}
		final Bitmap pProgCenterBmp=pManager.getBitmap(10335);
		final Bitmap pProgEndBmp=pManager.getBitmap(10336);
		
		trackDrawable=new TiledBitmapDrawable(new Bitmap[]{pStartBmp,pEndBmp,pCenterBmp}, new byte[]{0,1,0});
		progressDrawable=new TiledBitmapDrawable(new Bitmap[]{
				pProgEndBmp,pProgCenterBmp,pProgCenterBmp}, new byte[]{0,1,0});				
		thumbDrawable=pManager.getDrawable2(10337);
		
		// draw centers the track vertically with this height, so the bar's thickness follows the
		// theme's center image instead of the default 25.
		trackHeight=pCenterBmp.getHeight();		
	}//end initDrawables()

	@Override
	public void draw(Canvas pCanvas){
		int width=getWidth()-getPaddingLeft()-getPaddingRight();
		//轨道水平居中
		int left=(getWidth()-width)/2;
		// Integer halves center the track: a 40-pixel view and a 25-pixel track give top 7 and
		// bottom 32.
		int top=(getHeight()-trackHeight)/2;
		int bottom = (getHeight() + trackHeight)/2;
		int progWidth=getProgress()*width/getMax();
		
		Rect pBound=new Rect(left,top, left+width,bottom);
		trackDrawable.setBounds(pBound);
		trackDrawable.draw(pCanvas);
		
		pBound.right=pBound.left+progWidth;
		progressDrawable.setBounds(pBound);
		progressDrawable.draw(pCanvas);
		
		// Centers the thumb on the end of the fill. With progWidth 100 and a 30-pixel thumb it
		// spans left+85 to left+115, vertically centered on the whole view rather than on the
		// track.
		pBound.right=pBound.left+progWidth+thumbDrawable.getIntrinsicWidth()/2;
		pBound.left=pBound.left+progWidth-thumbDrawable.getIntrinsicWidth()/2;
		pBound.top=(getHeight() - thumbDrawable.getIntrinsicHeight())/2;
		pBound.bottom=(getHeight() + thumbDrawable.getIntrinsicHeight())/2;
		thumbDrawable.setBounds(pBound);
		thumbDrawable.draw(pCanvas);	
	}//end draw();
}
