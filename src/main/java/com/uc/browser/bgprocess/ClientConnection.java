/*
 * Connection callback for the client's bind. On connect it publishes the service's Messenger for
 * sendMessage, notifies every client module, and sends event 6 addressed to module id 1. On
 * disconnect it clears the Messenger, so later sends restart the service instead.
 */
package com.uc.browser.bgprocess;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import java.util.Iterator;

final class ClientConnection implements ServiceConnection {
    private BackgroundProcessClient client;

    ClientConnection(BackgroundProcessClient processClient) {
        this.client = processClient;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.client.remoteMessenger = new Messenger(service);
        if (this.client.modules.size() > 0) {
            Iterator it = this.client.modules.iterator();
            while (it.hasNext()) {
                ((MessageModule) it.next()).onConnected();
            }
        }
        // The service has no module with id 1 unless one is registered under it, so
        // dispatchMessage takes this message as a cue to schedule a stop if all modules are idle.
        Message message = Message.obtain();
        message.what = 6;
        message.arg1 = 1;
        this.client.sendMessage(message);
        if (this.client.bound) {
            this.client.bound = false;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
        this.client.remoteMessenger = null;
    }
}
