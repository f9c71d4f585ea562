package com.uc.base.push.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.uc.base.push.PushConfig;
import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.start.Start;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** GCM push: the startup registers, the answer keeps the token, a message is shown and opens its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void registersAndShowsMessage() {
		PushSteps.installGoogleServices();
		Start.pointServers(app, 9);
		ActivityController<ActivityBrowser> activity = Start.launchHome();
		List<Intent> others = PushSteps.runStarted();
		Intent register = others.stream().filter(i -> "com.google.android.c2dm.intent.REGISTER".equals(i.getAction()))
				.findFirst().orElseThrow(AssertionError::new);
		assertEquals(PushConfig.PUSH_SENDER_ID + ",YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));
		PushSteps.gcm(new Intent(PushSteps.REGISTRATION).putExtra("registration_id", "tok1"));
		assertEquals("tok1", com.google.android.gcm.AppUtils.pushToken(app));

		PushSteps.gcm(message("m1", 0));
		Notification note = shown("T m1");
		assertNotNull(note);
		activity.newIntent(shadowOf(note.contentIntent).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Start.settle();
		assertEquals("http://127.0.0.1:9/p.html?msgfrom=gcm&msgid=m1&isforce=0", BrowserController.getInstance().getCurrentUrl());

		// Two messages a day are shown, a third waits for tomorrow; a forced one always shows; no id, no show.
		for (String id : new String[] {"a", "b"}) {
			PushSteps.gcm(message(id, 0));
		}
		PushSteps.gcm(message("d", 1));
		PushSteps.gcm(message("", 1));
		assertNotNull(shown("T a"));
		assertNull(shown("T b"));
		assertNotNull(shown("T d"));
		assertNull(shown("T "));
	}

	static Intent message(String id, int force) {
		String json = "{\"pushMsgId\":\"" + id + "\",\"title\":\"T " + id + "\",\"text\":\"X\",\"forceShow\":" + force
				+ ",\"url\":\"http://127.0.0.1:9/p.html\",\"notification\":{}}";
		return new Intent(PushSteps.RECEIVE).putExtra("from", PushConfig.PUSH_SENDER_ID).putExtra("data", json);
	}

	Notification shown(String title) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))) {
				return n;
			}
		}
		return null;
	}
}
