/*
 * Singleton receiver for Wi-Fi scan results, connectivity changes, download stat broadcasts and
 * WebView proxy test results. A connectivity change goes both to ActivityBrowser and, as a
 * NETWORK_CHANGED event, to EventCenter. A proxy result is held in a static field until
 * collectReport turns it into a stat record. createFilter has to run before register, because
 * register passes the filter field as it stands.
 */
package com.uc.bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;

import unnamed.Event2;
import unnamed.EventCenter;
import unnamed.EventKind;
import unnamed.StatLogger;

public class SystemBroadcastReceiver extends BroadcastReceiver {
	private static SystemBroadcastReceiver instance = null;
	private IntentFilter intentFilter = null;
	private Context context = null;
	/**
	 * Last proxy test result. It is cleared once it has been reported.
	 */
	private static String proxyResult;
	
	private SystemBroadcastReceiver() {
	}
	
	public static SystemBroadcastReceiver getInstance() {
		if (instance == null) {
			instance = new SystemBroadcastReceiver();
		}
		return instance;
	}
	
	/* 报告WebView代理测试结果的统计数据。*/
	public static Object[] collectReport() {
		// Returns null when no result is waiting. Otherwise the record text has the form
		// device=MODEL,sdk=RELEASE,ret=result and is built with the tag pxy.
		Object[] ret = null;
		if(proxyResult != null && proxyResult.length() > 0){
			StringBuffer sb = new StringBuffer();
			sb.append("device=").append(android.os.Build.MODEL);
			sb.append(",");			
			sb.append("sdk=").append(android.os.Build.VERSION.RELEASE);
			sb.append(",");
			sb.append("ret=").append(proxyResult);
			String val = sb.toString();
			// Text of 255 characters or more is cut to its first 254, so a 300-character string
			// becomes 254.
			if (val.length() >= 255) {
				val = val.substring(0, 254);
			}
			ret = StatLogger.buildRecord(val, "pxy");
			// Clearing the field makes each stored result reported only once.
			proxyResult = null;
		}
		return ret;
	}
	
	public final void register(Context context) {
		try {
			this.context = context;
			context.registerReceiver(this, intentFilter);
		} catch (Exception e) {
		}
	}
	
	public final void createFilter() {
		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction("com.uc.browser.en.downloadstat");
		intentFilter.addAction("action_test_web_view_proxy");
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
		if (intent == null || bc == null) {
			return;
		}
		String action = intent.getAction();
		if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			bc.showBarcodeTip();
		} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// A missing EXTRA_NO_CONNECTIVITY extra counts as connected.
			boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			ActivityBrowser.getInstance().onNetworkChanged(!noConnectivity);
			Event2 changeEvent = new Event2(EventKind.NETWORK_CHANGED, new Boolean(!noConnectivity));
			EventCenter.getInstance().dispatch(changeEvent);
		} else if (intent.getAction().equals("com.uc.browser.en.downloadstat")) {
			String val = intent.getStringExtra("downloadstatkey");
			StatLogger.recordStat(val);
		} else if ("action_test_web_view_proxy".equals(action)) {
			// Only stored here; collectReport reads it later.
			proxyResult = intent.getStringExtra("test_web_view_proxy_ret");
		}
	}
}
