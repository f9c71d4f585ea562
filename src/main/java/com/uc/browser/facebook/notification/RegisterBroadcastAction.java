/*
 * Starts push registration. When NotificationHelper.isGsfAvailable reports true, it broadcasts a
 * "register" command limited to this app's package; otherwise it returns the manager to IDLE so no
 * registration stays pending.
 */
package com.uc.browser.facebook.notification;

import android.content.Context;
import android.content.Intent;

import unnamed.NotificationHelper;

final class RegisterBroadcastAction implements PushAction {
    private FacebookPushManager manager;

    private RegisterBroadcastAction(FacebookPushManager facebookPushManager) {
        this.manager = facebookPushManager;
    }

    /* synthetic */ RegisterBroadcastAction(FacebookPushManager facebookPushManager, byte b) {
        this(facebookPushManager);
    }

    @Override
    public final void perform(Context context) {
        if (NotificationHelper.isGsfAvailable(context)) {
            Intent intent = new Intent("com.uc.action.push.gcm.command");
            // setPackage keeps the command from reaching receivers in other apps.
            intent.setPackage(context.getPackageName());
            intent.putExtra("command", "register");
            context.sendBroadcast(intent);
            return;
        }
        FacebookPushManager.updateState(this.manager, PushState.IDLE, context);
    }
}
