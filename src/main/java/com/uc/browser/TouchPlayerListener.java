/*
 * Consumes touches while the current window is loading and has its widget shown, hiding the widget
 * when the finger lifts. In every other state it returns false, so the view handles the touch
 * normally.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;

final class TouchPlayerListener implements View.OnTouchListener {

    private BrowserView browserView;
    
    TouchPlayerListener(BrowserView view) {
        this.browserView = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (this.browserView.isCurrentWindowLoading()) {
            WindowUCWeb currentWindow = this.browserView.currentWindow;

            if (currentWindow != null && currentWindow.isWidgetShown()) {
                switch(event.getAction()) {
                case MotionEvent.ACTION_UP:
                    this.browserView.currentWindow.hideWidget();
                    break;
                }

                return true;
            }

        }
        
        return false;
    }
}
