/*
 * Handler that, on message 1, calls onScrollTriggerAttached on the view's widgetCenterCallBack
 * when one is set. ScrollTriggerTask posts that message from its timer thread, so the callback
 * runs on this handler's thread.
 */
package com.uc.browser.homepage.view;

import android.os.Handler;
import android.os.Message;

final class ScrollTriggerHandler extends Handler {
    private ScrollTriggerView view;
    
    ScrollTriggerHandler(ScrollTriggerView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (view.widgetCenterCallBack != null) {
                    view.widgetCenterCallBack.onScrollTriggerAttached(view);
                }
                break;
            }
        }
    }
}
