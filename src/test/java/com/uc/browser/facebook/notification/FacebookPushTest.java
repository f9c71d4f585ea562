package com.uc.browser.facebook.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.uc.base.push.gcm.PushSteps;
import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import unnamed.AppContext;
import unnamed.CookieCache;
import unnamed.CookieManager2;
import unnamed.HttpEngine;
import unnamed.StatKeys;

/** Facebook push: a signed-in page registers the token, a message is shown and opens, the settings switch unregisters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookPushTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void registerNotifyAndSwitchOff() throws Exception {
		StandInServer server = new StandInServer(0, Files.createTempDirectory("pages").toFile());
		String host = "http://127.0.0.1:" + server.getPort();
		Start.pointServers(app, server.getPort());
		PushSteps.installGoogleServices();
		ActivityController<ActivityBrowser> activity = Start.launchHome();
		PushSteps.runStarted();
		PushSteps.gcm(new Intent(PushSteps.REGISTRATION).putExtra("registration_id", "tok1"));

		// A Facebook page sets the login cookie.
		Vector<Object> cookies = new Vector<>();
		cookies.add(CookieManager2.parseSetCookie("c_user=123; domain=.facebook.com", "m.facebook.com"));
		HttpEngine.getInstance().cookieJar().storeCookies(cookies);
		CookieCache.getInstance().onUrlChanged("https://m.facebook.com/home.php");
		Start.await(() -> FacebookPushManager.getInstance().isRegFb());
		assertEquals("tok1", Start.get(host + "/push/tokens").trim());

		String json = "{\"target_uid\":\"123\",\"type\":\"msg\",\"message\":\"hi there\","
				+ "\"href\":\"https://www.facebook.com/messages/7\",\"PushNotifID\":\"n1\"}";
		PushSteps.gcm(new Intent(PushSteps.RECEIVE).putExtra("from", "YOUR_GCM_SENDER_ID").putExtra("notification", json));
		Notification note = null;
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			note = "hi there".equals(String.valueOf(n.tickerText)) ? n : note;
		}
		// the app's own row: its text shows in the view the notification applies
		assertNotNull(Start.find(note.contentView.apply(app, new FrameLayout(app)), "hi there"));
		activity.newIntent(shadowOf(note.contentIntent).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Start.settle();
		assertEquals(host + "/messages/7", BrowserController.getInstance().getCurrentUrl());

		// The menu's Facebook notification settings: the main switch turns push off and unregisters.
		BrowserController.sendUiMessage(StatKeys.MENU_ITEM_464);
		Start.settle();
		View screen = AppContext.getNavigator().getTopView();
		CheckBox main = screen.findViewById(R.id.sound_check);
		assertTrue(main.isChecked());
		Start.click(main);
		assertFalse(FacebookPushManager.getInstance().isPushEnabled());
		Start.await(() -> Start.get(host + "/push/tokens").trim().isEmpty());
		server.stop();
	}
}
