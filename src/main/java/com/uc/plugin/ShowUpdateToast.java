/*
 * Runnable posted to the handler to show a toast that an update has been staged.
 */
package com.uc.plugin;

import android.widget.Toast;

import unnamed.ThemeResourceManager;

final class ShowUpdateToast implements Runnable {

	@Override
	public final void run() {
		Toast.makeText(PluginManager.activity, ThemeResourceManager.getInstance().getString(767), Toast.LENGTH_LONG).show();
	}
}
