/*
 * Moves the notification manager to the GCM-register-error state when its state is null,
 * registering or already in that error. Below SDK level 14 it also resets the install popup day
 * when the stored popup view count is positive.
 */
package com.uc.browser.facebook.notification;

import android.os.Build;

final class GcmErrorTask implements Runnable {
    private FacebookNotificationManager manager;

    GcmErrorTask(FacebookNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if(this.manager.state == null || this.manager.state == RegistState.StateRegisting || this.manager.state == RegistState.StateGCMRegisterError) {
            this.manager.setState(RegistState.StateGCMRegisterError);
            if(Build.VERSION.SDK_INT < 14) {
                int popupTimes = FacebookPushManager.getInstance().getPopupViewTimes();
                if(popupTimes > 0) {
                    FacebookPushManager.getInstance().resetInstallPopupDay();
                }
            }
        }

    }
}
