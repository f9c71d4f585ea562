/*
 * Starts the background service and then binds to it with flags 0. bound is set just before
 * binding and cleared on connect, and any failure from either call is swallowed.
 */
package com.uc.browser.bgprocess;

import android.content.Intent;

final class StartServiceTask implements Runnable {
    private BackgroundProcessClient client;
    private Intent intent;

    StartServiceTask(BackgroundProcessClient processClient, Intent processIntent) {
        this.client = processClient;
        this.intent = processIntent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            BackgroundProcessClient.appContext.startService(this.intent);
            this.client.bound = true;
            BackgroundProcessClient.appContext.bindService(this.intent, this.client.connection, 0);
        } catch (Throwable th) {
        }
    }
}
