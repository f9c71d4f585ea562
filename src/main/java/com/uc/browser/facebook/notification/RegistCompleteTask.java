package com.uc.browser.facebook.notification;

final class RegistCompleteTask implements Runnable {
    private FacebookNotificationManager manager;

    RegistCompleteTask(FacebookNotificationManager manager) {
        this.manager = manager;
    }

    /**
     * The state moves to success only from registering, but push availability is marked and the
     * note is shown on every run.
     */
    @Override
    public final void run() {
        if(this.manager.state == RegistState.StateRegisting) {
            FacebookNotificationManager.setState(this.manager, RegistState.StateRegistSuccess);
        }

        if(!FacebookPushManager.getInstance().isFacebookPushAvailable()) {
            FacebookPushManager.getInstance().markFacebookPushAvailable();
        }

        FacebookNotificationManager.showNote();
    }
}
