/*
 * Turns an intent raised from the app's own notification into a page load. A lazily created
 * singleton holds the system NotificationManager, which it takes from the browser activity's
 * application context, so ActivityBrowser.getInstance() must be non-null on first use.
 * handleIntent cancels the notification and then posts an OPEN_URL message with the notification's
 * URL to BrowserController.
 */
package com.uc.browser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import unnamed.StatKeys;

public final class AppNotificationHandler
{	
	private static AppNotificationHandler instance = null;
	private NotificationManager notificationManager = null;
	
	
	private AppNotificationHandler()
	{
		notificationManager = (NotificationManager)
			ActivityBrowser.getInstance().
				getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * Built on the first call and reused afterwards.
	 */
	public static AppNotificationHandler getInstance()
	{
		if (instance == null)
			instance = new AppNotificationHandler();
		
		return instance;
	}
	
	public final void handleIntent(Intent intent)
	{
		if (intent != null)
		{
			// Intents replayed from the recent-apps list carry FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
			// and are skipped, so an old notification URL is not opened again.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0 &&
				"app_notification".equals(intent.getStringExtra("intent_param_key")) &&
					ActivityBrowser.getInstance() != null)
			{
				try
				{
					if (notificationManager != null)
					{
						// Tagged notifications are only available from API level 5 on
						if (Build.VERSION.SDK_INT < 5)
							notificationManager.cancel(R.drawable.app_notification_icon);
						else
							notificationManager.cancel("tag_app_notification",
								R.drawable.app_notification_icon);
					}
				}
				catch (Exception e) {}
				// Reached even if cancelling threw, because that exception is swallowed. A missing
				// extra gives a null URL.
				final String url = intent.getStringExtra("app_notification_url");
				BrowserController.getInstance();
				BrowserController.postUiMessage(StatKeys.OPEN_URL, 0, 0, url);
			}
		}
	}
}
