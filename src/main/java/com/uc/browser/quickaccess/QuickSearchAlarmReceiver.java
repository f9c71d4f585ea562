/*
 * Receives the hot-word alarm that HotwordHandler schedules and posts HOTWORD_UPDATE with arg1 =
 * 1, so the handler reloads the stored index and shows the next item.
 */
package com.uc.browser.quickaccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppContext;
import unnamed.StatKeys;

public class QuickSearchAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Other actions are ignored.
		if (action.equals("com.uc.action.quicksearch.hotword")) {
			AppContext.dispatcher.post(StatKeys.HOTWORD_UPDATE, 1, 0, null);
		}
	}

}
