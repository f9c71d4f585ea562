/*
 * Moves the notification manager from registration success back to registering; in any other state
 * the task leaves the state untouched.
 */
package com.uc.browser.facebook.notification;

final class RegisteringResetTask implements Runnable {
    private FacebookNotificationManager manager;

    RegisteringResetTask(FacebookNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if(this.manager.state == RegistState.StateRegistSuccess) {
            this.manager.setState(RegistState.StateRegisting);
        }

    }
}
