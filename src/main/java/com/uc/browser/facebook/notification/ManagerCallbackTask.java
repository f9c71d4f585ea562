/*
 * Runnable that carries a push action and a context onto a worker thread and runs them through
 * FacebookPushManager.invokeCallback, which skips null arguments.
 */
package com.uc.browser.facebook.notification;

import android.content.Context;

final class ManagerCallbackTask implements Runnable {
    private PushAction action;
    private Context context;

    ManagerCallbackTask(PushAction action, Context context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run() {
        FacebookPushManager.invokeCallback(this.action, this.context);
    }
}
