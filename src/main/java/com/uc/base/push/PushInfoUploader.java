package com.uc.base.push;

/**
 * Where the push token and state are uploaded: the config server's "push_upload_url".
 */
public final class PushInfoUploader {
    public static String serviceUrl = null;

    private PushInfoUploader() {
    }
}
