/*
 * Client-side module that receives unhandled client messages and is told when the service
 * connects.
 */
package com.uc.browser.bgprocess;

import android.os.Message;

public interface MessageModule {
    void handleMessage(Message message);

    void onConnected();
}
