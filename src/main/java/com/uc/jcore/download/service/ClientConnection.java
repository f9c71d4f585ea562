/*
 * Bridges Android's bind callbacks to RemoteServiceClient's shared fields. On connect it sets
 * state 1, wraps the binder and the client handler in messengers, and sends message 100 with the
 * local messenger as replyTo. On disconnect it clears both messengers and sets state 2.
 */
package com.uc.jcore.download.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

/**
 * 连接远程服务
 */
final class ClientConnection implements ServiceConnection {

	private RemoteServiceClient owner;

	ClientConnection(RemoteServiceClient o) {
		owner = o;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		owner.state = 1;	//已连接
		owner.remoteMessenger = new Messenger(service);	//作为服务端的代理回调处理器
		owner.localMessenger = new Messenger(owner.handler);	//作为客户端的代理回调处理器
		Message msg = Message.obtain(null, 100);	//向服务端注册客户端
		msg.replyTo = owner.localMessenger;
		owner.send(msg);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		owner.remoteMessenger = null;
		owner.localMessenger = null;
		owner.state = 2;//设置状态未连接
	}
}
