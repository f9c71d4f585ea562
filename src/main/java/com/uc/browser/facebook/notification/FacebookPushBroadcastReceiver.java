/*
 * Forwards GCM dispatch and push alarm broadcasts to FacebookPushGCMService, which starts under a
 * wake lock. Both actions take the same path, and any other action is dropped.
 */
package com.uc.browser.facebook.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FacebookPushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.uc.action.push.gcm.dispatch".equals(action)) {
            FacebookPushGCMService.dispatchIntent(context, intent);
        } else if ("com.uc.action.push.utils.alarm".equals(action)) {
            FacebookPushGCMService.dispatchIntent(context, intent);
        }
    }
}
