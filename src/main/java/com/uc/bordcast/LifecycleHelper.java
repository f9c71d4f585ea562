package com.uc.bordcast;

import android.content.Context;

/**
 * Helper of the system broadcast receiver (BroadcastHandler's START_HELPER / STOP_HELPER): keeps
 * the receiver registered on the context from start to stop, whatever the foreground state.
 */
final class LifecycleHelper {
	private final Context context;

	LifecycleHelper(Context context) {
		this.context = context;
	}

	final void start() {
		SystemBroadcastReceiver receiver = SystemBroadcastReceiver.getInstance();
		receiver.createFilter();
		receiver.register(context);
	}

	final void stop() {
		SystemBroadcastReceiver.getInstance().unregister();
	}
}
