/*
 * Logs at error level under the tag PerformanceAnalyze.
 */
package com.uc.pa.impl;

import android.util.Log;

/**
 * utils
 * 
 *
 */
class Utils {
	private static final String TAG = "PerformanceAnalyze";

	public static void log(String info) {
		Log.e(TAG, info);
	}
}
