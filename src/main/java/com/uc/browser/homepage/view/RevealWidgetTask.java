/*
 * Runnable that calls WidgetCenter.animateFolderPanel with true for its owner, the counterpart of
 * ConcealWidgetTask.
 */
package com.uc.browser.homepage.view;

/**
 * 展示控件的Task.
 */
final class RevealWidgetTask implements Runnable {

    /**
     * 所属的WidgetCenter
     */
    private WidgetCenter owner;

    RevealWidgetTask(WidgetCenter obj) {
        owner = obj;
    }

    @Override
    public final void run() {
        WidgetCenter.animateFolderPanel(owner, true);
    }

}
