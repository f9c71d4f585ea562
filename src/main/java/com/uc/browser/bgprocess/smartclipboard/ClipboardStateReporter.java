/*
 * Pushes the smart-clipboard on/off state to the background process as a Message whose bundle
 * ClipboardMonitor.applyEnabledFlag reads. It sends once on connection and again whenever a
 * settings-changed message arrives.
 */
package com.uc.browser.bgprocess.smartclipboard;

import android.os.Bundle;
import android.os.Message;

import com.uc.browser.bgprocess.MessageModule;
import com.uc.browser.bgprocess.MessageSender;

import unnamed.AppConfig;
import unnamed.StatKeys;
import unnamed.Constants;

public final class ClipboardStateReporter implements MessageModule {
    private MessageSender host;
    
    public ClipboardStateReporter(MessageSender messageSender) {
        super();
        this.host = messageSender;
    }

    private void sendState() {
        // Nothing is sent unless AppUtils.canWatchClipboard() returns true, so the monitor keeps its previous flag.
        if (com.google.android.gcm.AppUtils.canWatchClipboard()) {
            // Enabled only when both the remote switch and the smart-clipboard setting are true.
            boolean enabled = (Constants.smartClipboardSwitch) && AppConfig.getSettings().isSmartClipboardEnabled() ;
            // Message.obtain takes a pooled instance. what is 0 and arg1 is 9, the value
            // ClipboardMonitor passes to BackgroundModule.
            Message message = Message.obtain();
            message.what = 0;
            message.arg1 = 9;
            Bundle bundle = new Bundle();
            bundle.putBoolean("56636D05AD82EB3AB6BA312132E4705E",enabled);
            message.setData(bundle);
            this.host.sendMessage(message);
        }
    }
     
    @Override
    public final void onConnected() {
        this.sendState();
    }
    
    @Override
    public final void handleMessage(Message message) {
        // Other message types are ignored, so only a settings change triggers a resend.
        if (message.what == StatKeys.MSG_SETTINGS_CHANGED) {
            this.sendState();
        }
    }
}
