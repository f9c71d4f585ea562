package com.uc.base.push;

import android.content.Intent;
import android.os.Message;

import unnamed.AppContext;
import unnamed.StatKeys;

/**
 * Starts the app's GCM registration once startup is done: sends the "startup" command, which
 * GCMLocalCommandReceiver hands to GCMLocalCommandService (register now or keep the daily check).
 */
public final class PushController extends AppContext {

    public PushController() {
        registerMessage(StatKeys.MSG_FINISH_STARTUP);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == StatKeys.MSG_FINISH_STARTUP) {
            Intent intent = new Intent("com.uc.action.push.gcm.command");
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("command", "startup");
            appContext.sendBroadcast(intent);
        }
    }
}
