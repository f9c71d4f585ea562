/*
 * Runnable posted to the manager's handler to show the failure toast over the activity.
 */
package com.uc.plugin;

import android.widget.Toast;

import unnamed.ThemeResourceManager;

final class ShowFailToast implements Runnable {
	@Override
	public final void run() {
		Toast.makeText(PluginManager.activity, ThemeResourceManager.getInstance().getString(746), Toast.LENGTH_LONG).show();
	}
}
