/*
 * Shows the selected entry of a list as one line of themed text, drawn by hand. A tap opens a
 * single-choice dialog over the same list. items and selectedIndex are the shared state: setDatas
 * and setSelectedIndex set them, draw reads them, and onClick passes both to the dialog.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.ThemeResourceManager;

/**
 * 自定义的下拉列表，单击后弹出选择对话框
 */
public class UCSpinner extends View implements View.OnClickListener{

	/**
	 * Elements must be Strings, since draw casts them and onClick copies them into a String array.
	 */
	private List items=null;
	int selectedIndex=0;
	private int textColor=0xFFFF0000;
	private float textSize=15.0f;
	
	public UCSpinner(Context pContext) {
		this(pContext, null);
	}
	
	public UCSpinner(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		ThemeResourceManager pManager=ThemeResourceManager.getInstance();
		
		textColor=ThemeResourceManager.getColor(1);
		textSize=this.getResources().getDimension(R.dimen.infobarTextSize);
		
		this.setBackgroundDrawable(pManager.getDrawable2(10419));
		
		this.setOnClickListener(this);	
	}//end constructor	
	
	public final int getSelectedIndex(){
		return this.selectedIndex;
	}//end getSelectedIndex

	@Override
	public void draw(Canvas pCanvas){
		int paddingLeft=this.getPaddingLeft();
		int paddingRight=getPaddingRight();
		
		//drawBG
		{
			final Drawable pDrawable=getBackground();
			if(null!=pDrawable){
				pDrawable.setBounds(0, 0, getWidth(),getHeight());
				pDrawable.draw(pCanvas);
			}
		}//endDrawBG
		
		//重绘text
		final Paint pPaint=new Paint();
		pPaint.setAntiAlias(true);
		pPaint.setTextSize(this.textSize);
		// Baseline offset that centers the glyph box. With ascent -14 and descent 4, yPos is 10,
		// and a 40-pixel view puts the baseline at 25.
		final int yPos = (int) (-pPaint.descent() - pPaint.ascent());
		
		final ThemeResourceManager pTheme=ThemeResourceManager.getInstance();
		// The color is re-read from theme color 1 on every draw and stored back into textColor
		// before use.
		this.textColor=pTheme.getColor(1);
		pPaint.setColor(this.textColor);
		
		pPaint.setTextAlign(Paint.Align.LEFT);
		
		int textWidth=getWidth()-paddingRight-paddingLeft;
		if(textWidth<=0){
			return;
		}
		
		String textToDraw=null;
		if((null!=this.items)
			&&(this.selectedIndex>=0)&&(this.selectedIndex<this.items.size())
		)
		{
			textToDraw=(String)this.items.get(this.selectedIndex);
		}
		if(null==textToDraw){
			//没得绘制啊
			return;
		}
		
		final String tmpStr=String.valueOf(textToDraw);
		if(pPaint.measureText(tmpStr, 0, tmpStr.length())<=textWidth){
			//no need to cut
			pCanvas.drawText(tmpStr, paddingLeft, (getHeight()+yPos)>>1, pPaint);
		}//end no need to cut
		else{
			//need cut
			float charW=0;
			int endIdx=1;
			
			// Measures ever longer prefixes until one is wider than textWidth. For textWidth 50
			// and prefix widths 15, 30, 45 and 60, the loop ends with endIdx 5. The full text is
			// known not to fit, so endIdx stays within the string.
			while(charW<=textWidth){
				charW=pPaint.measureText(tmpStr, 0, endIdx);
				endIdx++;
			}//end while
			
			// endIdx-2 is the longest prefix that fits, 3 characters in the example. If even the
			// first character is too wide it is 0, and nothing is drawn.
			if((endIdx-2)>0){
				//只绘制放得下的部分
				final String vableToDraw=tmpStr.substring(0, endIdx-2);
				pCanvas.drawText(vableToDraw, paddingLeft, (getHeight()+yPos)>>1, pPaint);				
			}
		}//end need cut
	}//end draw()

	@Override
	public void onClick(View pView) {
		//弹出对话框，列出所有选项
		if(null==this.items){
			return;
		}
		final String[] itemsArray=new String[items.size()];
		items.toArray(itemsArray);
		
		AlertDialogBuilder builder=new AlertDialogBuilder(this.getContext());
		builder.setTitle(ThemeResourceManager.getInstance().getString(729));
		builder.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
		builder.setSingleChoiceItems(itemsArray, this.selectedIndex, new SpinnerSelectListener(this));
		builder.setNegativeButton(ThemeResourceManager.getInstance().getString(728), new DismissListener());
		
		builder.show();
	}//end onclick()

	/**
	 * 设置List的列表
	 * @param pArray
	 */
	public void setDatas(final List pArray) {
		// Keeps the caller's list itself rather than a copy. Neither this nor setSelectedIndex
		// requests a redraw, so the change shows on the next draw.
		this.items=pArray;
	}//end setDatas
	
	public void setSelectedIndex(int pIdx){
		this.selectedIndex=pIdx;
	}
	
	public void setTextColor(final int pColor){
		this.textColor=pColor;
	}
	public void setTextSize(final float pSize){
		this.textSize=pSize;
	}

}//end class
