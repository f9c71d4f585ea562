/*
 * Unregisters the push token for one push id, calling sendUnregistration until it succeeds or six
 * attempts fail, with the error record cleared before each attempt. It runs in any manager state
 * and moves the state to IDLE only if it was UNREGISTERING. It always disables push and reports
 * the outcome.
 */
package com.uc.browser.facebook.notification;

import android.content.Context;

import unnamed.ErrorRecord;

final class RetryRegisterAction implements PushAction {
    private FacebookPushManager manager;
    private String pushId;

    public RetryRegisterAction(FacebookPushManager manager, String pushId) {
        this.manager = manager;
        this.pushId = pushId;
    }

    @Override
    public final void perform(Context context) {
        int retryCount;
        ErrorRecord errorRecord = new ErrorRecord();
        String deviceId = com.google.android.gcm.AppUtils.pushToken(context);
        int count = 0;
        boolean success = false;
        boolean unregistered = false;
        while (true) {
            boolean lastResult = success;
            retryCount = count;
            unregistered = lastResult;
            if (unregistered) {
                break;
            }
            retryCount++;
            if (count <= 5) {
                errorRecord.reset();
                success = this.manager.sendUnregistration(this.pushId, deviceId, errorRecord);
                count = retryCount;
            } else {
                break;
            }
        }
        if (this.manager.state == PushState.UNREGISTERING) {
            FacebookPushManager.updateState(this.manager, PushState.IDLE, context);
        }
        this.manager.setPushEnabled(false);
        // Success on attempt k reports k minus 1; six failures report 6.
        retryCount--;
        PushResultReporter.reportUnregistration(unregistered, retryCount, this.manager.getCUser(), deviceId, errorRecord);
    }
}
