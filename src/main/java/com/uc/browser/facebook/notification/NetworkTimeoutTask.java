/*
 * Marks the notification manager's registration as network-unavailable, but only if it is still
 * registering when the task runs.
 */
package com.uc.browser.facebook.notification;

final class NetworkTimeoutTask implements Runnable {
    private FacebookNotificationManager manager;

    NetworkTimeoutTask(FacebookNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if(this.manager.state == RegistState.StateRegisting) {
            this.manager.setState(RegistState.StateNetWorkUnvailable);
        }

    }
}
