/*
 * Registers the device's push token for one push id through sendRegistrationFor, but only while
 * the manager is REGISTERING and not yet registered. After at most six attempts it stores the
 * outcome under "reg_fb" and returns the manager to IDLE. It then tells the listener, enables or
 * disables push to match, and reports the result with a retry count.
 */
package com.uc.browser.facebook.notification;

import android.content.Context;

import unnamed.ErrorRecord;

final class RegisterFbAction implements PushAction {
    private FacebookPushManager manager;
    private String pushId;

    public RegisterFbAction(FacebookPushManager manager, String pushId) {
        this.manager = manager;
        this.pushId = pushId;
    }

    @Override
    public final void perform(Context context) {
        int retryCount;
        // In any other state the action does nothing, not even reset the state.
        if (this.manager.state == PushState.REGISTERING) {
            String deviceId = com.google.android.gcm.AppUtils.pushToken(context);
            if (!this.manager.isRegFb()) {
                ErrorRecord errorRecord = new ErrorRecord();
                boolean success = false;
                int count = 0;
                boolean registered = false;
                // Each pass checks the previous attempt first. Attempts run for count 0 through 5,
                // and the error record is cleared before each one so it keeps only the latest
                // failure.
                while (true) {
                    boolean lastResult = success;
                    retryCount = count;
                    registered = lastResult;
                    if (registered) {
                        break;
                    }
                    retryCount++;
                    if (count <= 5) {
                        errorRecord.reset();
                        success = FacebookPushManager.sendRegistrationFor(this.manager, this.pushId, deviceId, errorRecord);
                        count = retryCount;
                    } else {
                        break;
                    }
                }
                this.manager.prefs.putBoolean("reg_fb", registered);
                FacebookPushManager.updateState(this.manager, PushState.IDLE, context);
                if (this.manager.listener != null) {
                    if (registered) {
                        this.manager.listener.onSuccess();
                    } else {
                        this.manager.listener.onFailure();
                    }
                }
                if (registered) {
                    this.manager.setPushEnabled(true);
                } else {
                    this.manager.setPushEnabled(false);
                }
                // Success on the first attempt leaves retryCount at 1, reported as 0; six failures
                // end with retryCount 7, reported as 6.
                retryCount--;
                PushResultReporter.reportRegistration(registered, retryCount, this.manager.getCUser(), deviceId, errorRecord);
                return;
            }
            // Already registered: only the state is reset.
            FacebookPushManager.updateState(this.manager, PushState.IDLE, context);
        }
    }
}
