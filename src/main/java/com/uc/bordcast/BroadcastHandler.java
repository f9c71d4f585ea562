/*
 * Runs the system broadcast receiver through a small state machine, driven by the messages the
 * constructor registers, and creates, starts and stops a LifecycleHelper on request.
 * SETUP_RECEIVER builds the receiver's filter, REGISTER_RECEIVER then registers it, and
 * UNREGISTER_RECEIVER takes it off again, whether it arrives as a normal or a synchronous message.
 * RECEIVER_SWITCH events become register or unregister posts.
 */
package com.uc.bordcast;

import android.os.Message;

import com.uc.browser.ActivityBrowser;

import unnamed.AppContext;
import unnamed.CommandDispatcher;
import unnamed.Event2;
import unnamed.EventCenter;
import unnamed.EventKind;
import unnamed.StatKeys;

public final class BroadcastHandler extends AppContext {
	
	/* 系统广播接受器。*/
	private SystemBroadcastReceiver receiver;
	
	/* 广播接收器帮助类。*/
	private LifecycleHelper helper;
	
	/* 记录当前接收器的状态。
	 * 0 表示广播接收器未配置，1 表示已配置但未注册，
	 * 2 表示已经注册，3 表示已经配置但未注册（应用终止了该接收器）。*/
	private byte state = 0;

	public BroadcastHandler() {
		registerMessage(StatKeys.SETUP_RECEIVER); // 配置广播接收器。
		registerMessage(StatKeys.REGISTER_RECEIVER); // 注册广播接收器。
		registerMessage(StatKeys.UNREGISTER_RECEIVER); // 取消注册广播接收器。
		registerMessage(StatKeys.START_HELPER); // 启动帮助类。
		registerMessage(StatKeys.STOP_HELPER); // 停止帮助类。
		EventCenter.getInstance().addListener(this, EventKind.RECEIVER_SWITCH);
	}

	/**
	 * Acts only in state 2. Moving to 3 lets a later REGISTER_RECEIVER register the same receiver
	 * again, and in any other state the call does nothing.
	 */
	private void unregisterIfPaused() {
		if (state == 2) {
			receiver.unregister();
			state = 3;
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == StatKeys.SETUP_RECEIVER) {// 配置广播接收器。
			if (state == 0) {
				receiver = SystemBroadcastReceiver.getInstance();
				receiver.createFilter();
			}
			state = 1;
		} else if (msg.what == StatKeys.REGISTER_RECEIVER) {// 注册广播接收器。
			// From state 0 this message is ignored, so SETUP_RECEIVER has to be handled first.
			if (state == 1 || state == 3) {
				if (receiver != null) {
					receiver.register(context);
				}
				state = 2;
			}
		} else if (msg.what == StatKeys.UNREGISTER_RECEIVER) {// 取消注册广播接收器。
			unregisterIfPaused();
		} else if (msg.what == StatKeys.START_HELPER) {// 启动帮助类。
			helper = new LifecycleHelper(context);
			helper.start();
		} else if (msg.what == StatKeys.STOP_HELPER) {// 停止帮助类。
			helper.stop();
		}
	}

	@Override
	public final void onEvent(Event2 event) {
		super.onEvent(event);
		// Switch events are dropped unless the browser activity is resumed. A true payload posts a
		// register and false posts an unregister.
		if (ActivityBrowser.resumed && event.type == EventKind.RECEIVER_SWITCH) {
			if ((Boolean) event.payload) {
				CommandDispatcher.post(StatKeys.REGISTER_RECEIVER);
			} else {
				CommandDispatcher.post(StatKeys.UNREGISTER_RECEIVER);
			}
		}
	}

	@Override
	public final Object handleSyncMessage(Message msg) {
		Object result;
		if (msg.what == StatKeys.UNREGISTER_RECEIVER) {
			unregisterIfPaused();
			// The synchronous caller gets true whether or not a receiver was actually registered.
			result = true;
		} else {
			result = super.handleSyncMessage(msg);
		}
		return result;
	}
}
