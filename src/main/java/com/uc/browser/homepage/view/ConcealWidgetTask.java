/*
 * Runnable that calls WidgetCenter.animateFolderPanel with false for its owner, the counterpart of
 * RevealWidgetTask.
 */
package com.uc.browser.homepage.view;

/**
 * 隐藏控件的Task.
 */
final class ConcealWidgetTask implements Runnable {

    /**
     * 所属的WidgetCenter
     */
    private WidgetCenter owner;

    ConcealWidgetTask(WidgetCenter obj) {
        owner = obj;
    }

    @Override
    public final void run() {
        WidgetCenter.animateFolderPanel(owner, false);
    }

}
