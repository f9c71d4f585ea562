package com.uc.browser.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.platform.DeviceInfo;
import com.uc.start.Start;
import com.uc.userguide.UserGuideManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import unnamed.BookmarkItem;
import unnamed.LocalVideoRecord;
import unnamed.NaviManager;
import unnamed.UsManager;

/** What the home-page tests do as a user: touches at a view's centre, long-press drags, keys. */
final class HomeSteps {
	static View screen;

	/**
	 * A stand-in server holding one card (id 11, "News": one text-and-image item, type 203), given
	 * to the app as the config item lp_navi_card_mini; the card's data and picture are files the
	 * server serves. The app's servers point at it.
	 */
	static StandInServer cardServer() throws Exception {
		return cardServer("");
	}

	/**
	 * The same, with more items (JSON objects, each after a comma) after the first; the cards of more
	 * ("id:title") follow the first, with the same item.
	 */
	static StandInServer cardServer(String moreItems, String... more) throws Exception {
		File pages = Files.createTempDirectory("cards").toFile();
		StandInServer server = new StandInServer(0, pages);
		String host = "http://127.0.0.1:" + server.getPort();
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(pages, "pic.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Files.write(new File(pages, "news.json").toPath(), ("{\"data\":[{\"content\":\"Card story\",\"img\":\"" + host
				+ "/pic.png\",\"url\":\"" + host + "/story.html\"}" + moreItems + "]}").getBytes("UTF-8"));
		LocalVideoRecord cards = new LocalVideoRecord(0, "", 1);
		String item = "[{\"type\":203,\"id\":5,\"url\":\"" + host + "/news.json?m=5\"}]</ucf>";
		String list = "<ucf id=\"11\" title=\"News\" style=\"011\">" + item;
		for (String card : more) {
			list += "<ucf id=\"" + card.split(":")[0] + "\" title=\"" + card.split(":")[1] + "\" style=\"011\">" + item;
		}
		cards.setField(2, "", 12, "<ucfs>" + list + "</ucfs>");
		Start.send(server, "PUT", "/us/item/lp_navi_card_mini", cards.toBytes());
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		return server;
	}

	/** A fresh install, not the statics an earlier test in this JVM left (data folder, guide, config). */
	static void freshInstall() {
		ReflectionHelpers.setStaticField(DeviceInfo.class, "sInstance", null);
		DeviceInfo.init(RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(UserGuideManager.class, "instance", null);
		ReflectionHelpers.setStaticField(UsManager.class, "INSTANCE", ReflectionHelpers.callConstructor(UsManager.class));
		UsManager.defaultUrl = "";
	}

	/** Starts the app with the home page shown and lets the grid's first round finish. */
	static void launch() {
		// a new process: the home page's singletons of an earlier launch in this JVM are gone
		ReflectionHelpers.setStaticField(WidgetCenter.class, "instance", null);
		ReflectionHelpers.setStaticField(NaviManager.class, "instance", null);
		screen = Start.launchHome().get().getWindow().getDecorView();
		run(600);
	}

	static HomeWidget widget(String title) {
		View view = Start.find(WidgetCenter.getInstance(null), title);
		return view == null ? null : (HomeWidget) view.getParent().getParent();
	}

	/** A touch event at the view's centre, dx pixels to the side. */
	static void touch(int action, View at, float dx) {
		int[] xy = new int[2];
		at.getLocationOnScreen(xy);
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[0] + at.getWidth() / 2f + dx, xy[1] + at.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap at a point of the view (x, y from its top left). */
	static void tap(View view, int x, int y) {
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xy[0] + x, xy[1] + y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, xy[0] + x, xy[1] + y, 0));
		run(100);
	}

	/** Long-presses the widget and moves it over the target (centre + dx), where it stays held. */
	static void drag(View from, View to, float dx) {
		touch(MotionEvent.ACTION_DOWN, from, 0);
		run(1000);
		for (int i = 0; i < 4; i++) {
			touch(MotionEvent.ACTION_MOVE, to, dx + i % 2);
		}
	}

	/** Moves the clock in 100 ms steps (what the app's own threads bring is awaited with Start.await). */
	static void run(long ms) {
		for (; ms >= 0; ms -= 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(Math.max(ms, 0), 100)));
		}
		Start.settle();
	}

	/** A key pressed in the given window (the activity's, when a popup that takes no keys is on top). */
	static void key(View window, int code) {
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(100);
	}

	/** The titles of the home page's root items, as the given navigation data holds them. */
	static List<String> titles(NaviManager data) {
		List<String> titles = new ArrayList<>();
		for (Object item : data.getRootItems()) {
			titles.add(((BookmarkItem) item).getTitle());
		}
		return titles;
	}

	/** The navigation data a restarted app reads from its store (a second instance, the running one kept). */
	static NaviManager reloaded() {
		NaviManager data = ReflectionHelpers.callConstructor(NaviManager.class);
		data.load();
		return data;
	}
}
