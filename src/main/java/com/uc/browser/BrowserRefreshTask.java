/*
 * Runnable that, when run, asks the given browser activity to restart the app.
 */
package com.uc.browser;

final class BrowserRefreshTask implements Runnable {
    private ActivityBrowser browser;

    BrowserRefreshTask(ActivityBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        browser.restartApp();
    }
}
