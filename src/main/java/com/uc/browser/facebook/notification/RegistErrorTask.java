/*
 * Marks the notification manager's registration as failed, but only if it is still registering; in
 * any other state the run does nothing.
 */
package com.uc.browser.facebook.notification;

final class RegistErrorTask implements Runnable {
    private FacebookNotificationManager manager;

    RegistErrorTask(FacebookNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if(this.manager.state == RegistState.StateRegisting) {
            this.manager.setState(RegistState.StateRegistError);
        }

    }
}
