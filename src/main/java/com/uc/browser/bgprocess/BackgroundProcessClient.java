/*
 * Runs in the app's process and passes app messages to the background service over a Messenger. A
 * start message builds the client-side modules and starts and binds the service. Once
 * ClientConnection supplies the remote Messenger, sendMessage delivers directly; until then each
 * message rides along as the extra of another service start. Messages this class does not handle
 * itself are fanned out to the modules.
 */
package com.uc.browser.bgprocess;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;

import com.uc.browser.bgprocess.smartclipboard.ClipboardStateReporter;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppContext;
import unnamed.BackgroundRefreshHandler;
import unnamed.StatKeys;
import unnamed.ThreadDispatcher;

public final class BackgroundProcessClient extends AppContext implements MessageSender {
    /**
     * ClientConnection sets this on connect and clears it on disconnect; while it is null,
     * sendMessage must go through a service start.
     */
    Messenger remoteMessenger;
    /**
     * Every entry must implement MessageModule, since both this class and ClientConnection cast
     * entries to it.
     */
    ArrayList modules = new ArrayList();
    boolean bound = false;
    ServiceConnection connection = new ClientConnection(this);

    public BackgroundProcessClient() {
        registerMessage(StatKeys.MSG_SEND_TO_BACKGROUND);
        registerMessage(StatKeys.MSG_START_BACKGROUND);
        registerMessage(StatKeys.MSG_MODULE_EVENT);
        registerMessage(StatKeys.MSG_MODULE_UPDATE);
        registerMessage(StatKeys.MSG_MODULE_NOTICE);
    }

    /**
     * Starts the service without binding and without the will-bind extra, so after dispatching the
     * message the service stops at once if no module is active. A null message starts nothing, and
     * a startService failure is swallowed.
     */
    public static void startBackgroundProcess(Context context, Message startMessage) {
        if (startMessage != null) {
            Intent intent = new Intent(context, IntlRemoteBackgroundProcess.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("startMessege", startMessage);
            intent.putExtra("startType", 1);
            try {
                context.startService(intent);
            } catch (Throwable th) {
            }
        }
    }

    private void startServiceWithMessage(Message message) {
        // With no appContext nothing is started and any message passed in is lost.
        if (appContext != null) {
            Intent intent = new Intent(appContext, IntlRemoteBackgroundProcess.class);
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("startType", 1);
            // Tells onStartCommand that a bind follows, which keeps the service up even when every
            // module is idle.
            intent.putExtra("controller_will_bind_after_start", true);
            if (message != null) {
                intent.putExtra("startMessege", message);
            }
            // Starting and binding run on ThreadDispatcher's thread, not the caller's.
            ThreadDispatcher.execute(new StartServiceTask(this, intent));
        }
    }

    @Override // unnamed.AppContext
    public final void handleMessage(Message message) {
        if (message != null) {
            if (StatKeys.MSG_START_BACKGROUND == message.what) {
                if (Build.VERSION.SDK_INT >= 16) {
                    this.modules.add(new BackgroundRefreshHandler(this));
                }
                if (com.google.android.gcm.AppUtils.canWatchClipboard()) {
                    this.modules.add(new ClipboardStateReporter(this));
                }
                startServiceWithMessage(null);
            } else if (StatKeys.MSG_SEND_TO_BACKGROUND == message.what) {
                if (message.obj != null) {
                    sendMessage((Message) message.obj);
                }
            } else if (this.modules.size() > 0) {
                Iterator it = this.modules.iterator();
                while (it.hasNext()) {
                    ((MessageModule) it.next()).handleMessage(message);
                }
            }
        }
    }

    @Override // com.uc.browser.bgprocess.MessageSender
    public final void sendMessage(Message msg) {
        if (msg != null) {
            new StringBuilder("sendMessageToBackgroundProcess :").append(msg.toString());
            Messenger messenger = this.remoteMessenger;
            if (messenger != null) {
                try {
                    // A send failure is swallowed and the message is lost; it is not retried
                    // through a service start.
                    messenger.send(msg);
                } catch (Exception e) {
                }
            } else {
                // While unconnected, each message starts the service again with the message
                // attached, and that start binds again too.
                startServiceWithMessage(msg);
            }
        }
    }
}
