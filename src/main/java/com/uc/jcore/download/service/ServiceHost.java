package com.uc.jcore.download.service;

import android.os.Message;

/**
 * Implemented by RemoteDownloadService: stop ends the service, and send forwards
 * non-null messages to the client.
 */
public interface ServiceHost {

	public abstract void stop();

	public abstract void send(Message message);
}
