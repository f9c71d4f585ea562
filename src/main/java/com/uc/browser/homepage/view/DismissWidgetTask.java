/*
 * Runnable that removes any still-queued posts of itself from the owner's handler and then calls
 * hideHint, so one run clears every pending schedule of this task.
 */
package com.uc.browser.homepage.view;

/**
 * 隐藏控件的Task.
 */
final class DismissWidgetTask implements Runnable {

    /**
     * 所属的WidgetCenter
     */
    private WidgetCenter owner;

    DismissWidgetTask(WidgetCenter obj) {
        owner = obj;
    }

    @Override
    public final void run() {
        owner.handler.removeCallbacks(this);
        owner.hideHint();
    }

}
