package com.uc.bordcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.uc.browser.ActivityBrowser;
import com.uc.start.Start;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** The system receiver: registered while the browser is in front after startup, it keeps what the broadcasts bring. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void registeredWhileInFront() {
		ActivityController<ActivityBrowser> activity = Start.launchHome();
		Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		activity.pause().resume();
		Start.settle();
		assertTrue(shadowOf(app).getReceiversForIntent(connectivity).contains(SystemBroadcastReceiver.getInstance()));
		app.sendBroadcast(new Intent("action_test_web_view_proxy").putExtra("test_web_view_proxy_ret", "ok"));
		Start.settle();
		assertTrue(Arrays.toString(SystemBroadcastReceiver.collectReport()).contains("ret=ok"));

		activity.pause();
		Start.settle();
		assertFalse(shadowOf(app).getReceiversForIntent(connectivity).contains(SystemBroadcastReceiver.getInstance()));
	}

	@Test
	public void playerReceiverTakesOnlyTheAppsOwnBroadcasts() {
		Start.launchHome();
		ShadowApplication.Wrapper player = shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver == MediaPlayerBroadcastReceiver.getInstance()).findFirst().get();
		assertEquals(Context.RECEIVER_NOT_EXPORTED, player.flags & Context.RECEIVER_NOT_EXPORTED);
	}
}
