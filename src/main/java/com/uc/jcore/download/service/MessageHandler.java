/*
 * Single-method callback for Android Messages, implemented by DownloadMessenger and handed to
 * RemoteServiceClient.
 */
package com.uc.jcore.download.service;

import android.os.Message;

public interface MessageHandler {

	public abstract void handleMessage(Message message);
}
