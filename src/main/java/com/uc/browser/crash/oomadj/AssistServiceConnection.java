/*
 * Completes the foreground hand-off that ForegroundManager starts on API 18 and above. When the
 * assist service binds, both services post a notification with the same id. The assist service
 * then leaves the foreground and removes that notification, and the binding is released.
 */
package com.uc.browser.crash.oomadj;

import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import com.uc.browser.R;

final class AssistServiceConnection implements ServiceConnection {

	private ForegroundManager manager;

	AssistServiceConnection(ForegroundManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder binder) {
		int icon = Build.VERSION.SDK_INT < 21 // VERSION_CODES.LOLLIPOP
				? R.drawable.assist_service_connection_icon
				: R.drawable.assist_service_connection_icon_2;

		// The cast holds because every ForegroundAssistService returns a ForegroundAssistBinder
		// from onBind.
		final Service assistService = ((ForegroundAssistBinder) binder).service;
		assistService.startForeground(manager.pid, manager.buildForegroundNotification(icon));
		manager.service.startForeground(manager.pid, manager.buildForegroundNotification(icon));

		// Order matters: the manager's service must already be in the foreground before the assist
		// stops with removal, since both used the id manager.pid.
		assistService.stopForeground(true);
		manager.service.unbindService(manager.connection);
		// Clearing the field lets a later startForegroundAssist create a fresh connection.
		manager.connection = null;
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
	}


}
