/*
 * Lets modules send a Message on to the background service.
 */
package com.uc.browser.bgprocess;

import android.os.Message;

public interface MessageSender {
    void sendMessage(Message message);
}
