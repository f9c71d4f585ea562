/*
 * Sends the push token once. When isGtSent is false and the "fb_gcm_t" flag is on, it calls
 * registerTokenFor with a fresh error record and stores the result, true or false, under
 * "send_gt".
 */
package com.uc.browser.facebook.notification;

import android.content.Context;

import unnamed.ErrorRecord;

final class SendGtAction implements PushAction {
    private FacebookPushManager manager;

    private SendGtAction(FacebookPushManager facebookPushManager) {
        this.manager = facebookPushManager;
    }

    /* synthetic */ SendGtAction(FacebookPushManager facebookPushManager, byte b) {
        this(facebookPushManager);
    }

    @Override
    public final void perform(Context context) {
        if (!this.manager.isGtSent() && this.manager.getFlag("fb_gcm_t")) {
            ErrorRecord errorRecord = new ErrorRecord();
            boolean sent = FacebookPushManager.registerTokenFor(this.manager, context, errorRecord);
            this.manager.prefs.putBoolean("send_gt", sent);
        }
    }
}
