/*
 * An ImageView button that shows its own pressed look by setting drawable states directly, and
 * starts a new LongClickRepeater thread on each press. Touch up, cancel, or a move more than 20 px
 * outside the view clear the current thread's running flag and restore the normal look.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class LongClickableButton extends ImageView {

	private static final int[] PRESSED_STATE_SET = {
	    android.R.attr.state_pressed
	};
	private static final int[] EMPTY_STATE_SET = new int[0];

	private LongClickRepeater longPressThread;
	public int anchorX = -1, anchorY = -1;

	public LongClickableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts the image and background into the pressed or empty state set, redraws, and returns the
	 * flag it was given.
	 */
	private boolean setPressedState(boolean isPressed) {
	    if (isPressed) {
	        Drawable image = this.getDrawable();
	        if (image != null) {
	            image.setState(LongClickableButton.PRESSED_STATE_SET);
	        }

	        Drawable background = this.getBackground();
	        if (background != null) {
	            background.setState(LongClickableButton.PRESSED_STATE_SET);
	        }
	    }
	    else {
	        Drawable image = this.getDrawable();
	        if (image != null) {
	            image.setState(LongClickableButton.EMPTY_STATE_SET);
	        }

	        Drawable background = this.getBackground();
	        if (background != null) {
	            background.setState(LongClickableButton.EMPTY_STATE_SET);
	        }
	    }

	    this.invalidate();
	    return isPressed;
	}

    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            // 0 is ACTION_DOWN. Any earlier repeater's running flag is cleared before a new
            // repeater is created and started.
            case 0:
                this.setPressedState(true);
                if(this.longPressThread != null) {
                	this.longPressThread.running = false;
                }

                this.longPressThread = new LongClickRepeater(this);
                this.longPressThread.start();
                break;
            // 1 is ACTION_UP and 3 is ACTION_CANCEL.
            case 1:
            case 3:
                this.setPressedState(false);
                if(this.longPressThread != null) {
                	this.longPressThread.running = false;
                }

                break;
            // 2 is ACTION_MOVE. The press survives up to 20 px outside the bounds: on a 100 px
            // wide button, x from -20 to 120 keeps it.
            case 2: {
                float eX = event.getX();
                float eY = event.getY();
                if(eX >= -20f && eX <= ((float)(this.getWidth() + 20)) && eY >= -20f && eY <= ((float)(this.getHeight() + 20))) {
                	break;
                }

                this.setPressedState(false);
                if(this.longPressThread != null) {
                	this.longPressThread.running = false;
                }
        		break;
            }
        }

        // Every touch event is consumed, and super.onTouchEvent is never called, so touches here
        // do not reach the View's click handling.
        return true;
    }
 
}
