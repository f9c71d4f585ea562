/*
 * Touch listener that consumes every touch while the owner's folder is open. On ACTION_UP it moves
 * state 2 to 0 and state 3 to 1 through setState. While the folder is closed it returns false, so
 * touches reach normal handling.
 */
package com.uc.browser.homepage.view;

import android.view.MotionEvent;
import android.view.View;

final class WidgetTouchListener implements View.OnTouchListener {

    /**
     * 所属的WidgetCenter
     */
    private WidgetCenter owner;

    WidgetTouchListener(WidgetCenter obj) {
        owner = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (owner.isFolderOpen()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (owner.state == 2) {
                    owner.setState((byte) 0);
                } else if (owner.state == 3) {
                    owner.setState((byte) 1);
                }
            }
            return true;
        } else {
            return false;
        }
    }

}
