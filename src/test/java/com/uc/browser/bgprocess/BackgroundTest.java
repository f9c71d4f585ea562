package com.uc.browser.bgprocess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import unnamed.Constants;

/** The background process: started after startup, it polls the scores feed and shows the score, and offers a copied text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void scoresAndClipboard() throws Exception {
		File pages = Files.createTempDirectory("pages").toFile();
		feed(pages, "score", "{\"data\":[{\"mi\":\"m7\",\"type\":0,\"sca\":\"120/3\",\"scb\":\"98/5\",\"soa\":\"20\",\"sob\":\"18.2\",\"desc\":\"play on\"}]}");
		feed(pages, "competition", "{\"data\":[{\"mi\":\"m7\",\"tan\":\"Lions\",\"tbn\":\"Tigers\",\"taf\":\"/a.png\",\"tbf\":\"/b.png\",\"url\":\"http://127.0.0.1/m7\"}]}");
		StandInServer server = new StandInServer(0, pages);
		Start.pointServers(app, server.getPort());
		Start.launchHome();
		// The remote config (as UsManager applies it at startup) turns the live score on; the background
		// process starts 10 s after startup.
		Constants.getInstance().applyConfigEntry("switch_cricketlivescore", "1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		Start.settle();

		IntlRemoteBackgroundProcess process = runStarted();
		// Kept alive: in the foreground, with the notification the assist service took away.
		assertFalse(shadowOf(process).isForegroundStopped());
		assertNotNull(shadowOf(process).getLastForegroundNotification());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// the polls run on the process's threads, each after its delay
		Start.await(Duration.ofSeconds(1), () -> shadowOf(nm).getNotification(10013) != null);
		Notification score = shadowOf(nm).getNotification(10013);
		View shown = score.contentView.apply(app, null);
		assertNotNull(Start.find(shown, "Lions"));
		assertNotNull(Start.find(shown, "120/3"));

		// A text copied in another app (this one in the background) is offered as a bar; a tap searches it.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "cricket final"));
		Start.settle();
		View bar = null;
		for (View window : Start.windows()) {
			bar = bar != null ? bar : Start.find(window, "cricket final");
		}
		Start.click(bar);
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals("android.intent.action.SEARCH", search.getAction());
		assertEquals("cricket final", search.getStringExtra("UC_WEBSEARCH"));
		server.stop();
	}

	/** The system's part: the background process (bound by the client) runs the starts it was sent. */
	IntlRemoteBackgroundProcess runStarted() {
		Start.await(() -> !shadowOf(app).getBoundServiceConnections().isEmpty()); // started and bound on the app's worker thread
		ClientConnection connection = (ClientConnection) shadowOf(app).getBoundServiceConnections().get(0);
		BackgroundProcessClient client = ReflectionHelpers.getField(connection, "client");
		Start.await(() -> client.remoteMessenger != null);
		Handler handler = ReflectionHelpers.getField(client.remoteMessenger.getBinder(), "this$0");
		IntlRemoteBackgroundProcess process = ReflectionHelpers.getField(handler, "process");
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (i.getComponent().getClassName().equals(IntlRemoteBackgroundProcess.class.getName())) {
				process.onStartCommand(i, 0, 1);
			}
		}
		Start.settle();
		return process;
	}

	static void feed(File pages, String name, String json) throws Exception {
		File file = new File(pages, "3/classes/" + name + "/lists/notification");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.getBytes());
	}
}
