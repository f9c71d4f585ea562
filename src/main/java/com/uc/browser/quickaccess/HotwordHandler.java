/*
 * Message-driven controller for the quick-search notification, its rotation alarm and the one-time
 * shortcut offer. The constructor registers five message ids. Listener callbacks, the alarm
 * receiver and the quick-search activity only post messages, and handleMessage does the work.
 * HOTWORD_UPDATE shows the item at hotwordIndex, advances the index with wrap-around, stores it,
 * and schedules the next update after the source's frequency. HOTWORD_HIDE and HOTWORD_SWITCH ask
 * the source to refresh, and HOTWORD_NOTICE offers the shortcut once or removes it. The source is
 * bound lazily, so a HOTWORD_SWITCH that arrives before any update or hide message does nothing.
 */
package com.uc.browser.quickaccess;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.browser.R;
import com.uc.platform.PlatformPrefs;

import java.util.ArrayList;

import unnamed.AlertDialogBuilder;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.BrowserController;
import unnamed.HotWorkItem;
import unnamed.HotWorkListener;
import unnamed.HotWorkManager;
import unnamed.CommandDispatcher;
import unnamed.SearchManager;
import unnamed.StatKeys;
import unnamed.Constants;
import unnamed.ThemeResourceManager;

public final class HotwordHandler extends AppContext implements HotWorkListener {

	/**
	 * Index of the next item to show. It is reloaded from prefs when HOTWORD_UPDATE carries arg1
	 * == 1, and stored back after each update while the switch state is 1.
	 */
	private int hotwordIndex = 0;
	private HotWorkManager hotwordSource;
	private boolean initialized = false;

	public HotwordHandler() {
		registerMessage(StatKeys.HOTWORD_UPDATE);
		registerMessage(StatKeys.HOTWORD_HIDE);
		registerMessage(StatKeys.HOTWORD_NOTICE);
		registerMessage(StatKeys.HOTWORD_SWITCH);
		registerMessage(StatKeys.MSG_INIT_SEARCH);
	}

	/**
	 * Binds the singleton source and this listener once; only the update and hide messages call
	 * it.
	 */
	private void ensureSource() {
		if (!initialized) {
			hotwordSource = HotWorkManager.getInstance();
			hotwordSource.setListener(this);
			initialized = true;
		}
	}

	/**
	 * Uses the same receiver, action and request code 0 as the scheduling code, so the
	 * PendingIntent matches and the pending alarm is removed.
	 */
	private static void cancelAlarm() {
		Intent intent = new Intent(context, QuickSearchAlarmReceiver.class);
		intent.setAction("com.uc.action.quicksearch.hotword");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * The listener callbacks only post messages, so all work happens in handleMessage: new items
	 * and a new frequency update the notification, a switch change fetches when due, a new link
	 * fetches at once.
	 */
	@Override
	public final void onItemsUpdated() {
		CommandDispatcher.post(StatKeys.HOTWORD_UPDATE);
	}

	@Override
	public final void onSwitchChanged() {
		CommandDispatcher.post(StatKeys.HOTWORD_HIDE);
	}

	@Override
	public final void onFreqChanged() {
		CommandDispatcher.post(StatKeys.HOTWORD_UPDATE);
	}

	@Override
	public final void onLinkChanged() {
		CommandDispatcher.post(StatKeys.HOTWORD_SWITCH);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == StatKeys.MSG_INIT_SEARCH) {
			// At startup: the stored hot word, a fetch when one is due, the one-time shortcut offer.
			CommandDispatcher.post(StatKeys.HOTWORD_UPDATE, 1, 0, null);
			CommandDispatcher.post(StatKeys.HOTWORD_HIDE);
			CommandDispatcher.post(StatKeys.HOTWORD_NOTICE);
		}
		else if (msg.what == StatKeys.HOTWORD_UPDATE) {
			if (msg.arg1 == 1) {
				hotwordIndex = PlatformPrefs.getQuicksearchHotwordIndex();
			}
			ensureSource();
			// Both switches must be on; otherwise the notification and the alarm are both
			// cancelled.
			if (Constants.notiSearchSwitch && AppConfig.getSettings().isAttributeFlagEight()) {
				// Default text, with empty URL and icon, is kept unless a valid item replaces it.
				String qsHotWord = ThemeResourceManager.getInstance().getString(673);
				String qsUrl = "";
				String qsIcon = "";
				if (hotwordSource.getSwitchState() == 1) {
					ArrayList<HotWorkItem> hotworks = hotwordSource.getItems();
					if (hotworks == null) {
						cancelAlarm();
					}
					else {
						int hotWorkSize = hotworks.size();
						// The list may have shrunk: with 3 items and index 4 the default text is
						// shown and the alarm cancelled, and the wrap step below resets the index.
						if (hotWorkSize <= 0 || hotwordIndex >= hotWorkSize) {
							cancelAlarm();
						}
						else {
							HotWorkItem hotwork = hotworks.get(hotwordIndex);
							// An item that lacks a title or URL falls back to the default text
							// with an empty URL and icon.
							if (com.google.android.gcm.AppUtils.isNotEmpty(hotwork.getTitle()) && com.google.android.gcm.AppUtils.isNotEmpty(hotwork.getUrl())) {
								qsHotWord = hotwork.getTitle();
								qsUrl = hotwork.getUrl();
								qsIcon = hotwork.getIconUrl();
							}
							else {
								qsIcon = "";
								qsUrl = "";
							}
						}
					}//hotworks == null
					// Rotate to the next hotword and schedule the following update
					if (hotworks != null && hotworks.size() > 0) {
						// Example: with 3 items, showing index 2 moves it to 3, which wraps to 0;
						// a stale index of 4 becomes 5 and also wraps to 0.
						hotwordIndex++;
						if (hotwordIndex >= hotworks.size()) {
							hotwordIndex = 0;
						}
						// With a single item, or a frequency of 0 or less, nothing rotates, so no
						// alarm is set.
						if (hotworks.size() > 1) {
							long freq = hotwordSource.getFreq();
							if (freq > 0) {
								Intent intent = new Intent(context, QuickSearchAlarmReceiver.class);
								intent.setAction("com.uc.action.quicksearch.hotword");
								PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
								AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
								// Cancel then set keeps at most one pending alarm. The frequency
								// is in seconds: 30 fires at now + 30000 ms on the RTC clock,
								// which does not wake the device.
								alarmManager.cancel(pendingIntent);
								alarmManager.set(AlarmManager.RTC, freq * 1000 + System.currentTimeMillis(),
										pendingIntent);
							}
						}
					}
					// Stored even when the list is null or empty, in which case the index is
					// unchanged.
					PlatformPrefs.setQuicksearchHotwordIndex(hotwordIndex);
				}// getSwitchState() == 1
				else {
					// With the switch state off there is no rotation, but the notification still
					// shows the default text.
					cancelAlarm();
				}
				com.google.android.gcm.AppUtils.showQuickSearchNotification(context.getApplicationContext(), SearchManager.getInstance().getCurrentCategory().getSelectedEngineIcon(),
						qsHotWord, qsUrl, qsIcon);
			}
			else {
				Context appcontext = context.getApplicationContext();
				// Failures while cancelling the notification are ignored, so the alarm is still
				// cancelled.
				try {
					NotificationManager notificationManager = (NotificationManager)appcontext
							.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(10014);
				}
				catch (Exception e) {
				}
				cancelAlarm();
			}
		}
		else if (msg.what == StatKeys.HOTWORD_HIDE) {
			ensureSource();
			// Refreshes with false only while the switch state is 1; the link-change path passes
			// true.
			if (hotwordSource.getSwitchState() == 1) {
				hotwordSource.refreshIfDue(false);
			}
		}
		else if (msg.what == StatKeys.HOTWORD_NOTICE) {
			if (Constants.quickSearchSwitch) {
				// The flag is set before the dialog is built, so the offer is made only once, even
				// if the user dismisses it.
				if (!PlatformPrefs.isQuicksearchShortcutCreated()) {
					PlatformPrefs.setQuicksearchShortcutCreated();
					// On other versions the shortcut is added at once; the default version adds it
					// only through the confirm button.
					if (!BrowserController.isDefaultVersion()) {
						com.google.android.gcm.AppUtils.addQuickSearchShortcut(context);
					}
					AlertDialogBuilder builder = new AlertDialogBuilder(context);
					LayoutInflater inflater = LayoutInflater.from(context);
					View view = inflater.inflate(R.layout.quicksearch_setting, null);
					view.setBackgroundColor(ThemeResourceManager.getInstance().getColor(375));
					TextView title = (TextView)view.findViewById(R.id.quicksearch_title);
					TextView content = (TextView)view.findViewById(R.id.quicksearch_content);
					ImageView icon = (ImageView)view.findViewById(R.id.quicksearch_icon);
					ImageView shape = (ImageView)view.findViewById(R.id.quicksearch_shape);
					Button confirm = (Button)view.findViewById(R.id.quicksearch_confirm);
					title.setText(ThemeResourceManager.getInstance().getString(642));
					content.setText(ThemeResourceManager.getInstance().getString(641));
					confirm.setText(ThemeResourceManager.getInstance().getString(76));
					icon.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10320));
					shape.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10321));
					title.setTextColor(ThemeResourceManager.getInstance().getColor(377));
					content.setTextColor(ThemeResourceManager.getInstance().getColor(378));
					confirm.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10319));
					confirm.setTextColor(ThemeResourceManager.getInstance().getColor(376));
					// Tapping the icon only closes the dialog; confirm goes through
					// ActionClickListener.
					icon.setOnClickListener(new DismissClickListener(builder));
					confirm.setOnClickListener(new ActionClickListener(builder));
					builder.applyStyle();
					builder.setContentView(view);
					builder.show();
				}
			}
			else {
				// The created flag is not cleared here, so turning the switch back on does not
				// offer the shortcut again.
				if (PlatformPrefs.isQuicksearchShortcutCreated()) {
					com.google.android.gcm.AppUtils.removeQuickSearchShortcut(context);
				}
			}
		}// HOTWORD_NOTICE
		else if (msg.what == StatKeys.HOTWORD_SWITCH) {
			// Null until ensureSource has run, in which case a link change is dropped.
			if (hotwordSource != null) {
				hotwordSource.refreshIfDue(true);
			}
		}
	}

}
