package com.uc.platform;

import android.content.SharedPreferences;

/**
 * Flags of the download list kept apart from PlatformPrefs: whether the list's guide popup (the
 * sample progress bar over a running task) has been shown.
 */
public final class PlatformSettings {
	private static final String DOWNLOAD_LIST_GUIDE = "download_list_guide";

	private static SharedPreferences prefs() {
		return com.google.android.gcm.AppUtils.appContext.getSharedPreferences("platform_settings", 0);
	}

	public static boolean isDownloadGuideShown() {
		return prefs().getBoolean(DOWNLOAD_LIST_GUIDE, false);
	}

	public static void setDownloadGuideShown() {
		prefs().edit().putBoolean(DOWNLOAD_LIST_GUIDE, true).commit();
	}
}
