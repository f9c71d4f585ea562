/*
 * Timer task that sends the "flash" update command with the loaded version at most once a week,
 * keeping the last check time in shared preferences.
 */
package com.uc.plugin;

import android.content.SharedPreferences;

import java.util.TimerTask;

import unnamed.TabManager2;

final class UpdateCheckTask extends TimerTask {

	private FlashLoader owner;

	UpdateCheckTask(FlashLoader flashLoader) {
		owner = flashLoader;
	}

	@Override
	public final void run() {
		SharedPreferences pref = PluginManager.activity
				.getSharedPreferences("PLUGINLASTCHECK", 0x0000);
		long t = pref.getLong("PLUGINLASTCHECK", 0);
		long now = System.currentTimeMillis();
		// The period is 1000*3600*24*7 = 604,800,000 ms. With no stored time the default of 0
		// makes the first run always send.
		if (now - t > 1000l * 3600 * 24 * 7) {
			TabManager2.getInstance().sendPluginCommand("flash",
					owner.version);
			SharedPreferences.Editor edit = pref.edit();
			edit.putLong("PLUGINLASTCHECK", now);
			edit.commit();
		}
	}
}
