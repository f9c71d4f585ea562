/*
 * Runnable that rebuilds the center's toolbar and then its edit button, in that order.
 */
package com.uc.browser.homepage.view;

final class WidgetCenterRefreshTask implements Runnable {
    private WidgetCenter center;

    WidgetCenterRefreshTask(WidgetCenter center) {
        this.center = center;
    }

    @Override
    public final void run() {
        center.initToolbar();
        center.initEditButton();
    }
}
