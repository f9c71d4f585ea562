package com.uc.browser.facebook.notification;

final class RegistCompleteTask implements Runnable {
    private FacebookNotificationManager manager;

    RegistCompleteTask(FacebookNotificationManager manager) {
        this.manager = manager;
    }

    /**
     * The state moves to success only from registering, but push availability is marked and the
     * settings screen is closed on every run.
     */
    @Override
    public final void run() {
        if(this.manager.state == RegistState.StateRegisting) {
            this.manager.setState(RegistState.StateRegistSuccess);
        }

        if(!FacebookPushManager.getInstance().isFacebookPushAvailable()) {
            FacebookPushManager.getInstance().markFacebookPushAvailable();
        }

        this.manager.hideNote();
    }
}
