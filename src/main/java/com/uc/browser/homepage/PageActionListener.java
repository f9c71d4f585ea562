/*
 * Callback whose action passes the HomePageController stored at construction to the static
 * HomePageController.clearAddWidgetLayout.
 */
package com.uc.browser.homepage;

import com.uc.browser.ActionCallback;

final class PageActionListener implements ActionCallback {

    private HomePageController homePC;

    PageActionListener(HomePageController homePC) {
        this.homePC = homePC;
    }

    @Override
    public final void onAction() {
        HomePageController.clearAddWidgetLayout(homePC);
    }

}
