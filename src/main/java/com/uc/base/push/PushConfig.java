package com.uc.base.push;

/**
 * The GCM sender ids the app registers for: its own push server and the Facebook push sender
 * (FacebookPushGCMService takes the messages from the second). Both are placeholders.
 */
public final class PushConfig {
    /** Messages from this sender are the app's own pushes, handed to PushHandler. */
    public static final String PUSH_SENDER_ID = "YOUR_PUSH_SENDER_ID";

    public static final String[] SENDER_IDS = { PUSH_SENDER_ID, "YOUR_GCM_SENDER_ID" };

    private PushConfig() {
    }
}
