package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.uc.browser.bgprocess.IntlRemoteBackgroundProcess;
import com.uc.browser.bgprocess.smartclipboard.ClipboardMonitor;
import com.uc.platform.DeviceInfo;
import com.uc.setting.SettingScreenPageView;
import com.uc.start.Start;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;

/** The quick-access settings, opened from the smart clipboard's bar while another app is in front. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccessSettingTest {
	@Test
	public void clipboardBarOpensTheAccessSettingsWhichTurnNotificationSearchOff() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
		IntlRemoteBackgroundProcess process = Robolectric.buildService(IntlRemoteBackgroundProcess.class).create().get();
		new ClipboardMonitor(process, process).handleEvent(3, 3);
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "kittens"));
		Start.settle();
		Start.click(Start.top().findViewById(1001)); // the bar's settings icon
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivityAccessSetting.class.getName(), open.getComponent().getClassName());

		ActivityAccessSetting settings = Robolectric.buildActivity(ActivityAccessSetting.class, open).setup().get();
		Start.settle();
		assertTrue(AppConfig.getSettings().isAttributeFlagEight());
		touch(settings.getWindow().getDecorView(), 100, 85); // the notification search row
		assertFalse(AppConfig.getSettings().isAttributeFlagEight());
		touch(settings.getWindow().getDecorView(), 15, 24); // the title bar's back
		assertTrue(settings.isFinishing());
	}

	@Test
	public void accessSettingsWhileTheBrowserIsStartingOnlyClose() {
		// a new process: the browser starts and is left at its first-run consent
		boolean started = ActivityBrowser.appStarted, resumed = ActivityBrowser.resumed;
		ReflectionHelpers.setStaticField(DeviceInfo.class, "sInstance", null);
		ActivityBrowser.resumed = false;
		try {
			Start.launch().pause().stop();
			ActivityAccessSetting settings = Robolectric.buildActivity(ActivityAccessSetting.class).setup().get();
			assertTrue(settings.isFinishing());
			assertNull(Start.find(settings.getWindow().getDecorView(), SettingScreenPageView.class));
		} finally { // the other case starts as the process it had
			ActivityBrowser.appStarted = started;
			ActivityBrowser.resumed = resumed;
		}
	}

	private static void touch(View window, float x, float y) {
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Start.settle();
	}
}
