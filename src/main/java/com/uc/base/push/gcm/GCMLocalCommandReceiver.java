package com.uc.base.push.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the GCM dispatch broadcasts, the re-check alarm and the local commands
 * ("com.uc.action.push.gcm.command") to GCMLocalCommandService, under a wake lock.
 */
public class GCMLocalCommandReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.uc.action.push.gcm.dispatch".equals(action) || "com.uc.action.push.utils.alarm".equals(action)
                || "com.uc.action.push.gcm.command".equals(action)) {
            GCMBusinessBaseService.startServiceWithWakeLock(context, intent, GCMLocalCommandService.class);
        }
    }
}
