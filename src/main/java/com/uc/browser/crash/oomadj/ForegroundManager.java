/*
 * Puts a given service into the foreground with a notification whose tap opens ActivityBrowser.
 * Below API 18 it calls startForeground directly with icon 0. From API 18 it binds the given
 * assist service class, and AssistServiceConnection finishes the work. The process id serves as
 * the notification id.
 */
package com.uc.browser.crash.oomadj;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.uc.browser.ActivityBrowser;

public final class ForegroundManager {
	
	/**
	 * Used as the foreground notification id by both services; startForeground needs a non-zero
	 * id.
	 */
	final int pid = android.os.Process.myPid();
	
	Service service;
	
	/**
	 * Created on first use and reused; AssistServiceConnection clears it after unbinding.
	 */
	AssistServiceConnection connection;

    public ForegroundManager(final Service service) {
        this.service = service;
    }

	Notification buildForegroundNotification(int icon) {
		Notification notification = new Notification();
		notification.icon = icon;
		Intent intent = new Intent(service, ActivityBrowser.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(service, "UCBrowser", "Now running", pendingIntent);
		return notification;
	}

	public final void stopForeground() {
		if (service != null) {
			// Passing true also removes the foreground notification.
			service.stopForeground(true);
		}
	}

	public final void startForegroundAssist(final Class serviceClass) {
		if (service != null) {
			if (Build.VERSION.SDK_INT < 18) { // VERSION_CODES.JELLY_BEAN_MR2
				service.startForeground(pid, buildForegroundNotification(0));
			} else {
				if (connection == null) {
					connection = new AssistServiceConnection(this);
				}
				service.bindService(new Intent(service, serviceClass), connection, Context.BIND_AUTO_CREATE);
			}
		}
	}


}
