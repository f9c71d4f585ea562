/*
 * A CheckedTextView that draws its own check mark in extra right padding. setCheckMarkDrawable
 * stores the mark and widens the padding. drawableStateChanged keeps the mark's state in step.
 * onDraw sets the checked or empty state, then draws the mark's current image at the right edge.
 */
package com.uc.browser;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;

import unnamed.AttrIds;
import unnamed.ThemeResourceManager;

public class UCheckedTextView extends CheckedTextView{

	private static final int[] CHECKED_STATE_SET = {
		android.R.attr.state_checked
	};	
	private Drawable checkMark;
	
	public UCheckedTextView(Context context) {
		super(context);
		applyCheckStyle(true);
	}//end constructor

	public UCheckedTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		// Index 0 of the styled attributes turns the themed check mark on or off; it defaults to
		// on when the attribute is absent.
		applyCheckStyle(context.obtainStyledAttributes(attrs, AttrIds.attrs).getBoolean(0, true));
	}
	
	public UCheckedTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);	
		
		applyCheckStyle(context.obtainStyledAttributes(attrs, AttrIds.attrs).getBoolean(0, true));
	}
	
	private void applyCheckStyle(boolean pbCheckStyle){
		{
			if(pbCheckStyle){
				this.setCheckMarkDrawable(ThemeResourceManager.getInstance().getDrawable2(10383));
			}
			else{
				this.setCheckMarkDrawable(null);
			}
		}
        
        // The first matching state set wins, so the empty set must come last. Pressed text in a
        // focused window gets theme color 176, and every other state gets 175.
        this.setTextColor(new ColorStateList(
      		    new int[][] {
      		        new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled, android.R.attr.state_window_focused },
      		         new int[] { }
      		    },
      		    new int[] { 
      	 			ThemeResourceManager.getInstance().getColor(176),
      	 			ThemeResourceManager.getInstance().getColor(175)
      	 		}
      		));        
	}//end applyCheckStyle
    /**
     * Set the checkmark to a given Drawable. This will be drawn when {@link #isChecked()} is true.
     * 
     * @param d The Drawable to use for the checkmark
     */
    @Override
    public void setCheckMarkDrawable(Drawable d) {
        
    	// Does not call super, so the superclass never holds this mark. The right padding grows by
    	// the mark's intrinsic width on each non-null call, and null leaves the padding as it is.
    	checkMark = d;
        if (null!=d) {
        	this.setPadding(this.getPaddingLeft(), this.getPaddingTop(),
            		this.getPaddingRight()+checkMark.getIntrinsicWidth(), this.getPaddingBottom());
        }
    }//end setCheckMarkDrawable
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (null!=checkMark) {
        	int[] myDrawableState = getDrawableState();

            // Set the state of the Drawable
            checkMark.setState(myDrawableState);

            invalidate();    	
        }
    }//end drawableStateChanged	
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the check mark
        if (null!=checkMark) {
            
	        	if (this.isChecked()) {
	        		// Resets the state to checked or empty just before drawing, so pressed or
	        		// focused states set earlier do not pick the image here.
	        		this.checkMark.setState(CHECKED_STATE_SET);
	        	} else {
	        		// Empty state for unchecking
	        		this.checkMark.setState(new int[0]);
	        	}
	        	
	            Drawable d = checkMark.getCurrent();
	            if (null != d){
	            	int verticalGravity=this.getGravity()& Gravity.VERTICAL_GRAVITY_MASK;
	                int height = d.getIntrinsicHeight();
	
	                int y = 0;
	
	                // Any vertical gravity other than bottom or center leaves the mark at the top,
	                // with y 0.
	                switch (verticalGravity) {
	                    case Gravity.BOTTOM:
	                        y = this.getHeight() - height;
	                        break;
	                    case Gravity.CENTER_VERTICAL:
	                        y = (this.getHeight() - height) / 2;
	                        break;
	                }
	
	
	                int right = this.getWidth();
	                // The mark starts where the right padding begins. Example: width 300, right
	                // padding 40 and a 30-pixel mark place it from 260 to 290, and in a 48-pixel
	                // view a centered 20-pixel mark gets y 14.
	                d.setBounds(right - this.getPaddingRight(), y,
	                    right - this.getPaddingRight()
	                    + checkMark.getIntrinsicWidth(), y + height);

	            	d.draw(canvas);
	            }        	
        	
        }
    }//end OnDraw()
	
}
