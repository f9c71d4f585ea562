/*
 * Static entry point that creates PluginHost objects for the Flash MIME type and shares one
 * FlashLoader among them. The activity, context and handler are static and must be set through
 * setActivity, setContext and initHandler before hosts are created, since hosts, toasts and
 * dialogs use them.
 */
package com.uc.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.Vector;

public final class PluginManager {
	/**
	 * Plugins are installed under PLUGINS_DIR, downloads land in TMP_DIR, and LOCAL_TMP_DIR holds
	 * a package staged until the next start.
	 */
	public static final String PLUGINS_DIR = com.google.android.gcm.AppUtils.dataDir()
			+ "/plugins/";
	static final String TMP_DIR = com.google.android.gcm.AppUtils.dataDir()
			+ "/tmp";
	public static final String LOCAL_TMP_DIR = com.google.android.gcm.AppUtils.dataDir()
			+ "/tmp_local";
	private static PluginManager instance = null;
	private static boolean enabled = true;
	static Handler handler = null;
	static Activity activity = null;
	/**
	 * Preferred owner for FlashLoader dialogs; when null, the activity is used.
	 */
	static Context context = null;
	//bounded plugin loader
	private FlashLoader loader = null;

	private PluginManager() {
	}

	/**
	 * Returns null when disabled or for any type other than "application/x-shockwave-flash",
	 * compared case-insensitively; this overload always registers the host with the loader.
	 */
	public synchronized static PluginHost createFlashPlugin(String pkgName,
			Vector initArguments, Vector initServices, Context parentContext) {
		if (!enabled)
			return null;
		if (!pkgName.equalsIgnoreCase("application/x-shockwave-flash"))
			return null;

		if (instance == null) {
			instance = new PluginManager();
		}
		return instance.createPluginInstance(initArguments, initServices, parentContext, true);
	}

	/**
	 * Also returns null for a null type; it passes no parent context, so the static context
	 * becomes null.
	 */
	public synchronized static PluginHost createFlashPlugin(String pkgName,
			Vector initArguments, Vector initServices, boolean autoInstall) {
		if (!enabled)
			return null;
		if (pkgName == null || !pkgName.equalsIgnoreCase("application/x-shockwave-flash"))
			return null;

		if (instance == null) {
			instance = new PluginManager();
		}
		return instance.createPluginInstance(initArguments, initServices, null, autoInstall);
	}

	
	/**
	 * Overwrites the static context with parentContext. The loader is created on first use, which
	 * may install and load the plugin at that point. Without autoInstall the host never receives
	 * progress or the plugin.
	 */
	private synchronized PluginHost createPluginInstance(Vector initArguments, Vector initServices, Context parentContext, boolean autoInstall) {
		context = parentContext;
		if (loader == null) {
			loader = new FlashLoader();
		}
		PluginHost ret = new PluginHost(initArguments, initServices, activity,
				handler, parentContext);
		if (true == autoInstall)
			loader.addListener(ret);
		return ret;
	}
	
	/**
	 * Null until the first host has been created.
	 */
	public static FlashLoader getLoader() {
		return (instance == null) ? null : instance.loader;
	}

	public static void setActivity(Activity main) {
		activity = main;
	}
	public static void setContext(Context ctx) {
		context = ctx;
	}
	/**
	 * new Handler() binds to the calling thread's Looper, so this should run on the UI thread.
	 */
	public static void initHandler() {
		handler = new Handler();
	}
}
