/*
 * Client side of a messenger link to RemoteDownloadService. The constructor starts and binds the
 * service and registers a receiver for the service-start broadcast. ClientConnection fills in the
 * messengers and state once bound, and ClientMessageHandler routes incoming replies to the
 * listener. Outgoing messages go straight out while connected; otherwise they wait in a pending
 * list that flushPending resends.
 */
package com.uc.jcore.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.StringUtils;

/*
 * 远程服务客户端 
 * 
 */
final class RemoteServiceClient {
	
    /**
     * ClientConnection writes this on connect and disconnect. send and bindService read it to
     * choose between sending, queuing and rebinding.
     */
    int state = 2;	//连接状态：1已连接，2未连接，3正在连接
    Messenger remoteMessenger;	//远程通信消息代理
    Messenger localMessenger;
    private List pendingMessages = new ArrayList();	//挂起消息队列
    private Context context;	//上下文环境
    private BroadcastReceiver receiver = new DownloadServiceStartReceiver(this);
    MessageHandler listener;	//消息处理者
    Handler handler = new ClientMessageHandler(this);	//消息处理器
    private ServiceConnection connection = new ClientConnection(this);	//服务连接

    /**
     * 绑定服务并注册服务启动广播
     * 
     * @param context
     * @param handler 消息处理者
     */
    public RemoteServiceClient(Context context, MessageHandler handler) {
        this.context = context;
        this.listener = handler;
        bindService();
        this.context.registerReceiver(receiver, new IntentFilter(
                "action_start_download_service"));
    }

    /**
     * 发送消息，未连接时加入挂起队列
     * 
     * @param msg
     */
    public final void send(Message msg) {
        if (state == 1) {
            // When connected but without messengers, the message is discarded rather than queued.
            if (remoteMessenger == null || localMessenger == null)
                return;
            try {
                remoteMessenger.send(msg);
                return;
            } catch (RemoteException e) {
                state = 2;
            }
        }
        // Reached when not connected or after a failed send. The contains check keeps the same
        // Message object from being queued twice. In state 3 the message only waits, because a
        // bind is already in progress.
        if (!pendingMessages.contains(msg))
            pendingMessages.add(msg);
        if (state == 2)
            bindService();
    }

    /**
     * 是否已连接
     */
    public final boolean isConnected() {
        return state == 1;
    }

    /**
     * 绑定远程服务
     */
    public final void bindService() {
        if (context != null && state == 2)
            try {
                Intent service = new Intent(context,
                        RemoteDownloadService.class);
                context.startService(service);
                context.bindService(service, connection, 0);
                // State 3 keeps later send calls from starting another bind; a new bind happens
                // only from state 2.
                state = 3;
            } catch (Exception ex) {
                state = 2;
            }
    }

    /**
     * 停止服务并解绑
     */
    public final void unbindAndStop() {
        if (context != null) {
            context.unbindService(connection);
            context.unregisterReceiver(receiver);
            Intent service = new Intent(context, RemoteDownloadService.class);
            context.stopService(service);
        }
    }

    /**
     * 发送挂起消息队列
     */
    public final void flushPending() {
        if (pendingMessages != null && !pendingMessages.isEmpty()) {
            // The queue is copied and cleared before resending, because send re-adds any message
            // that still cannot go out. Those messages land in the fresh queue instead of the list
            // being iterated.
            List flushPendings = StringUtils.copyList(pendingMessages);
            pendingMessages.clear();
            Message pending;
            for (Iterator iterator = flushPendings.iterator(); iterator.hasNext(); send(pending))
                pending = (Message) iterator.next();

            flushPendings.clear();
        }
    }
}
