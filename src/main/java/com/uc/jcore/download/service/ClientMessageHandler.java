/*
 * Forwards each message that arrives on the client's local messenger to the owner's current
 * listener, and drops it when no listener is set.
 */
package com.uc.jcore.download.service;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理器
 */
final class ClientMessageHandler extends Handler {

	private RemoteServiceClient owner;

	ClientMessageHandler(RemoteServiceClient o) {
		owner = o;
	}

	@Override
	public final void handleMessage(Message message) {
		if (owner.listener != null)
			owner.listener.handleMessage(message);
	}
}
