/*
 * Singleton receiver for the com.uc.googleplay.updateus action. When the saved flag read from
 * PlatformPrefs equals 2, it stores the channel value, and whether that value is non-empty, in
 * static fields of unnamed.BrowserController. It then asks UsManager to fetch, passing itself as
 * the listener. The listener callbacks have empty bodies, so nothing here acts on the fetch's
 * outcome.
 */
package com.uc.bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.uc.browser.BrowserController;
import com.uc.platform.PlatformPrefs;

import unnamed.ReportListener;
import unnamed.StringUtils;
import unnamed.UsManager;

public class GooglePlayForceUpdateUSReceiver extends BroadcastReceiver implements ReportListener {
	
	private static GooglePlayForceUpdateUSReceiver instance = null;
	private IntentFilter intentFilter = null;
	private Context context = null;
	
	private GooglePlayForceUpdateUSReceiver() {
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.uc.googleplay.updateus");
	}
	
	public static GooglePlayForceUpdateUSReceiver getInstance() {
		if (instance == null) {
			instance = new GooglePlayForceUpdateUSReceiver();
		}
		return instance;
	}
	
	@Override
	public final void onError(int jsonVersion) {
	}

	@Override
	public final void onResult(int jsonVersion, Object t) {
	}
	
	@Override
	public final void onRetry() {
	}
	
	/**
	 * The context is kept for unregister. A registration failure is swallowed and leaves the
	 * receiver unregistered.
	 */
	public final void register(Context context) {
		try {
			this.context = context;
			context.registerReceiver(this, intentFilter);
		} catch (Exception e) {
		}
	}
	
	public final void unregister() {
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		BrowserController bc = BrowserController.getInstance();
		// Nothing runs until a BrowserController instance exists.
		if (intent == null || bc == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.uc.googleplay.updateus".equals(action)) {
			if (2 == PlatformPrefs.getIssaved(context)) {
				unnamed.BrowserController.lastUrl = PlatformPrefs.getChannel(context);
				unnamed.BrowserController.fullScreen = StringUtils.isNotEmpty(unnamed.BrowserController.lastUrl);
				UsManager.getInstance().fetchUs(true, true, this);
			}
		}
	}

}
