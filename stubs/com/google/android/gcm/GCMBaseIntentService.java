package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService (the push service is not served here).
 * It is a plain IntentService that hands each intent it is given to the hooks: a registration
 * answer, a received message, deleted messages, or a send event/error. Nothing arrives unless a
 * caller starts the service with such an intent.
 */
public abstract class GCMBaseIntentService extends IntentService {

    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    protected GCMBaseIntentService() {
        super("GCMBaseIntentService");
    }

    /** Deleted messages: the number the server dropped. */
    protected abstract void onDeletedMessages(Context context, int total);

    /** A message received. */
    protected abstract void onMessage(Context context, Intent intent);

    /** A registration error. */
    protected abstract void onError(Context context, String errorId);

    /** An upstream message was sent (a hook of this stand-in's own: the library has none). */
    protected abstract void onMessageSent(String messageId);

    /** The sender ids to register with. */
    protected abstract String[] getSenderIds();

    /** Registered with the given registration id. */
    protected abstract void onRegistered(Context context, String registrationId);

    /** An upstream message could not be sent (a hook of this stand-in's own: the library has none). */
    protected abstract void onSendError(String messageId);

    /** Unregistered. */
    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            String id = intent.getStringExtra("registration_id");
            String unregistered = intent.getStringExtra("unregistered");
            String error = intent.getStringExtra("error");
            if (id != null) {
                onRegistered(context, id);
            } else if (unregistered != null) {
                onUnregistered(context, unregistered);
            } else if (error != null) {
                onError(context, error);
            }
        } else if (ACTION_RECEIVE.equals(action)) {
            String type = intent.getStringExtra("message_type");
            String messageId = intent.getStringExtra("google.message_id");
            if ("deleted_messages".equals(type)) {
                String total = intent.getStringExtra("total_deleted");
                onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
            } else if ("send_error".equals(type)) {
                onSendError(messageId);
            } else if ("send_event".equals(type)) {
                onMessageSent(messageId);
            } else {
                onMessage(context, intent);
            }
        }
    }
}
