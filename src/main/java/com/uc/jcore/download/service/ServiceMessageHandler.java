/*
 * Service-side handler. Message 100 records the sender's replyTo as the client messenger and
 * answers with message 101. Every other message goes to the service's task manager and is dropped
 * when that is null.
 */
package com.uc.jcore.download.service;

import android.os.Handler;
import android.os.Message;

/*
 * 服务端消息处理器
 */
final class ServiceMessageHandler extends Handler {

	ServiceMessageHandler(RemoteDownloadService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 100) {	//客户端信息
			service.clientMessenger = message.replyTo; //作为服务端的代理回调处理器
			Message msg = Message.obtain(null, 101);
			service.sendToClient(msg);//发送消息给客户端进行回调
		} else
		//下载引擎处理消息
		if (service.taskManager != null)
			service.taskManager.handleMessage(message);
	}

	private RemoteDownloadService service;
}
