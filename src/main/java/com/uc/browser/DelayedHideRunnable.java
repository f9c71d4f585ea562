/*
 * Hides the owner's toolbar through BrowserController.hideToolbar each time it is run.
 */
package com.uc.browser;

final class DelayedHideRunnable implements Runnable {

    private BrowserController owner;
    
    DelayedHideRunnable(BrowserController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        BrowserController.hideToolbar(this.owner);
    }
}
