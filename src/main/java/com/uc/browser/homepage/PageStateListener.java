/*
 * Callback whose action passes the HomePageController stored at construction to the static
 * HomePageController.clearCardManagerLayout.
 */
package com.uc.browser.homepage;

import com.uc.browser.ActionCallback;

final class PageStateListener implements ActionCallback {

    private HomePageController homePC;

    PageStateListener(HomePageController homePC) {
        this.homePC = homePC;
    }

    @Override
    public final void onAction() {
        HomePageController.clearCardManagerLayout(homePC);
    }

}
