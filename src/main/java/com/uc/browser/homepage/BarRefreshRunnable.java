/*
 * Runnable that, each time it runs, passes the HomePageController stored at construction to the
 * static HomePageController.initAfterShown.
 */
package com.uc.browser.homepage;

final class BarRefreshRunnable implements Runnable {

    private HomePageController homePC;

    BarRefreshRunnable(HomePageController homePC) {
        this.homePC = homePC;
    }

    @Override
    public final void run() {
        HomePageController.initAfterShown(homePC);
    }

}
