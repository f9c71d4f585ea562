package com.uc.jcore.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears "action_start_download_service", which the service sends from onCreate, so that a client
 * left unbound (the service was restarted by the system or by a notification button) binds again.
 */
final class DownloadServiceStartReceiver extends BroadcastReceiver {
	private RemoteServiceClient owner;

	DownloadServiceStartReceiver(RemoteServiceClient o) {
		owner = o;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.bindService();
	}
}
