package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import unnamed.AppContext;

/**
 * Outside intents as the system delivers them to the running browser (onNewIntent ->
 * LaunchIntentHandler): links, searches, the vendor actions, the notifications, restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchIntentTest {
	private ActivityController<ActivityBrowser> app;

	@Test
	public void linksAndSearchesOpenInTheWindow() {
		Shell.launch();
		app = Shell.app;
		String[][] intents = {{Intent.ACTION_VIEW, null}, {Intent.ACTION_SEARCH, "query"},
				{"com.uc.browser.intent.action.LOADURL", "UC_LOADURL"}, {"com.uc.browser.intent.action.WEBSEARCH", "UC_WEBSEARCH"},
				{Intent.ACTION_VIEW, "app_notification_url"}};
		for (int i = 0; i < intents.length; i++) {
			String url = "http://127.0.0.1:9/" + i + ".html";
			Intent intent = new Intent(intents[i][0]);
			if (intents[i][1] == null) {
				intent.setData(Uri.parse(url));
			} else {
				intent.putExtra(intents[i][1], url).putExtra("intent_param_key", intents[i][1].startsWith("app_") ? "app_notification" : null);
			}
			deliver(intent);
			assertEquals(url, BrowserController.getInstance().getCurrentUrl());
		}
	}

	@Test
	public void vendorActionsOpenTheirScreens() {
		Shell.launch();
		app = Shell.app;
		// the quick-search bar's hot word: the address panel opens with it
		deliver(new Intent("com.uc.browser.intent.action.SEARCHBAR").putExtra("qshotword", "hot")
				.putExtra("qsurl", "http://127.0.0.1:9/hot.html"));
		assertTrue(Start.top().findViewById(R.id.searchinput) != null);
		Start.key(android.view.KeyEvent.KEYCODE_BACK);

		deliver(new Intent("com.uc.browser.openDownloadList"));
		assertEquals("DownloadTabLayout", AppContext.getNavigator().getTopView().getClass().getSimpleName());

		deliver(new Intent("com.uc.browser.intent.action.restart"));
		assertTrue(app.get().isFinishing());
		app.destroy();
		AlarmManager alarms = (AlarmManager) app.get().getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	private void deliver(Intent intent) {
		app.newIntent(intent.setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.run(1000);
	}
}
