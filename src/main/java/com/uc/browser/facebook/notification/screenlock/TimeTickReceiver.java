package com.uc.browser.facebook.notification.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while the lock-screen push is in the foreground: each minute tick updates its clock.
 */
final class TimeTickReceiver extends BroadcastReceiver {
    private FacebookScreenLockPushActivity activity;

    TimeTickReceiver(FacebookScreenLockPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateClock();
    }
}
