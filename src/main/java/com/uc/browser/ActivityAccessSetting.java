/*
 * Settings screen holding up to three on/off items: notification search, cricket live and smart
 * clipboard. Each item is added only when its switch in Constants and its device checks allow it.
 * Each item calls back onValueChanged with its key and the new Boolean. That method writes the
 * setting into AppConfig, saves it, and then applies the change as a posted command, a background
 * refresh command with a stat, or the clipboard watch.
 */
package com.uc.browser;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.uc.browser.quickaccess.ActivityQuickBase;
import com.uc.browser.quickaccess.HotwordHandler;
import com.uc.platform.PlatformPrefs;
import com.uc.setting.ItemChangeListener;
import com.uc.setting.SettingCheckItem;
import com.uc.setting.SettingGroup;
import com.uc.setting.SettingItem;
import com.uc.setting.SettingScreenPageView;

import unnamed.AppConfig;
import unnamed.BackgroundRefreshHandler;
import unnamed.CommandDispatcher;
import unnamed.DeviceUtil;
import unnamed.Settings2;
import unnamed.StatKeys;
import unnamed.Constants;
import unnamed.StatsReporter;
import unnamed.ThemeResourceManager;

public class ActivityAccessSetting extends ActivityQuickBase implements ItemChangeListener {
	private Settings2 settings;
	private SettingScreenPageView settingView;

	@Override
	public final void onValueChanged(String key, Object value) {
		// Keys not listed here are ignored. For each listed key, the value must be a Boolean.
		if (key.equals(AppConfig.KEY_NOTI_SEARCH)) {
			boolean enabled = (Boolean) value;
			AppConfig.getSettings().setAttributeFlagEight(enabled);
			AppConfig.getInstance().save();
			CommandDispatcher.post(StatKeys.NOTI_SEARCH_CHANGED);
		} else if (key.equals(AppConfig.KEY_CRICKET_LIVE)) {
			boolean enabled = (Boolean) value;
			AppConfig.getSettings().setCricket(enabled);
			AppConfig.getInstance().save();
			// Unlike the other two items, this one also records a stat showing which way the
			// switch moved.
			BackgroundRefreshHandler.sendRefreshCommand(this, enabled);
			if (enabled) {
				com.google.android.gcm.AppUtils.recordStat("_swon");
			} else {
				com.google.android.gcm.AppUtils.recordStat("_swoff");
			}
		} else if (key.equals(AppConfig.KEY_SMART_CLIPBOARD)) {
			boolean enabled = (Boolean) value;
			AppConfig.getSettings().setSmartClipboard(enabled);
			AppConfig.getInstance().save();
			com.google.android.gcm.AppUtils.setClipboardWatch(getApplicationContext(), enabled);
		}
	}

	@Override
	public final void onValueChangedAt(String key, Object value, int index) {
	}

	@Override
	public final void onItemClicked(String key, SettingItem item) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base closed it (the app started but the browser not in front): nothing to set up.
		if (isFinishing()) {
			return;
		}
		if (!ActivityBrowser.resumed) {
			new HotwordHandler();
			searchLaunched = true;
		}
		DeviceUtil.collapseStatusBar(this);
		settings = AppConfig.getSettings();
		// The same 593 also supplies the page title through ThemeResourceManager below.
		SettingGroup group = new SettingGroup(593, null);
		if (Constants.notiSearchSwitch) {
			SettingCheckItem smsQuery = new SettingCheckItem(AppConfig.KEY_NOTI_SEARCH, 594,
					609, settings.isAttributeFlagEight(), this);
			group.addChild(smsQuery);

		}
		// The cricket item also needs PlatformPrefs to report a cricket user and an API level of
		// 16 or higher.
		if (Constants.cricketLiveSwitch && PlatformPrefs.isCricketUser() && android.os.Build.VERSION.SDK_INT >= 16) {
			SettingCheckItem notification = new SettingCheckItem(AppConfig.KEY_CRICKET_LIVE,
					133, 132, settings.isCricket(), this);
			group.addChild(notification);

		}
		if (Constants.smartClipboardSwitch && com.google.android.gcm.AppUtils.canWatchClipboard()) {
			group.addChild(new SettingCheckItem( AppConfig.KEY_SMART_CLIPBOARD,
					698, 697, settings.isSmartClipboardEnabled(),
					this));
		}
		// The smart clipboard state is reported on every creation, even when its item is not
		// shown.
		StatsReporter.reportSmartClip(settings.isSmartClipboardEnabled());
		
		settingView = new SettingScreenPageView(this);
		settingView.showGroup(group);
		settingView.setScreenPageListener(new ActivityFinishCallback(this));
		settingView.setTitle(ThemeResourceManager.getInstance().getString(593));
		settingView.setBottomViewVisible(View.GONE);
		setContentView(settingView);
	}
}
