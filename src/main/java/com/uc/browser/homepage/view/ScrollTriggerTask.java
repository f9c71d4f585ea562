/*
 * Timer task that posts message 1 to the view's handler, moving the work off the timer thread.
 */
package com.uc.browser.homepage.view;

import java.util.TimerTask;

final class ScrollTriggerTask extends TimerTask {
    private ScrollTriggerView view;
    
    ScrollTriggerTask(ScrollTriggerView view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        view.handler.sendEmptyMessage(1);
    }
}
