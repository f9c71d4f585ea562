/*
 * Hides the owner's toolbar when a touch starts and returns true for every event, so the view's
 * own touch handling never runs.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {

    private BrowserController owner;
    
    TouchDismissListener(BrowserController owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: 
                BrowserController.hideToolbar(this.owner);
                break;
            default:
                break;
        }
        
        return true;
    }
}
