package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import com.uc.browser.ActivityBrowser;
import com.uc.platform.DeviceInfo;
import com.uc.start.Start;
import com.uc.userguide.UserGuideManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The remote config as the app gets it from its config server (the stand-in): the startup's
 * request, the reply kept in the "usdata" store and applied to the settings, Constants, the white
 * lists and the user agent, and read back after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigSyncTest {
	private StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void configFromServerFeedsTheAppAndSurvivesRestart() throws Exception {
		File pages = Files.createTempDirectory("pages").toFile();
		Files.write(new File(pages, "p.wml").toPath(), "<wml><card><p>files</p></card></wml>".getBytes("UTF-8"));
		server = new StandInServer(0, pages);
		Start.send(server, "PUT", "/us/item/sl_uc_param", records(new Object[] {"association_url", "http://127.0.0.1/assoc"}));
		Start.send(server, "PUT", "/us/item/sl_webkit_whitelist", records(new Object[] {"m.example.org"}));
		Start.send(server, "PUT", "/us/item/download_whitelist", records(new Object[] {"127.0.0.1"}));
		Start.send(server, "PUT", "/us/item/web_specialua_list", records(new Object[] {"a.example.org|"},
				new Object[] {"example.org|Agent/$os_version$"}));
		Start.send(server, "PUT", "/us/switch/sn", "sn-from-server".getBytes("UTF-8"));
		ActivityController<ActivityBrowser> app = launchFresh(server);
		assertTrue(new String(Start.send(server, "GET", "/us/requests", null), "UTF-8").length() > 0);
		assertEquals("http://127.0.0.1/assoc", Constants.associationUrl);
		assertEquals("sn-from-server", AppConfig.getSettings().getSn());
		assertTrue(WhiteListManager.getInstance().matchesWebkit("http://m.example.org/a"));
		assertFalse(WhiteListManager.getInstance().matchesWebkit("http://example.com/"));

		// a page of a listed site gets the rule's user agent (the system WebView); a rule with no
		// agent before it is passed over
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.example.org/page"))
				.addCategory(Intent.CATEGORY_BROWSABLE).setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.settle();
		assertEquals("Agent/" + android.os.Build.VERSION.RELEASE, com.uc.browser.BrowserController.getInstance()
				.getCurrentWindow().getZoomView().getSettings().getUserAgentString());

		// a page of a site on the download list brings the download guide: its two buttons show
		// apart, and the close one closes it
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:" + server.getPort() + "/p.wml"))
				.addCategory(Intent.CATEGORY_BROWSABLE).setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.await(() -> Start.find(Start.windows().get(0), "#guide_btn_settings") != null);
		Rect close = new Rect(), settings = new Rect();
		assertTrue(Start.find(Start.windows().get(0), "#guide_btn_night_confirm").getGlobalVisibleRect(close));
		assertTrue(Start.find(Start.windows().get(0), "#guide_btn_settings").getGlobalVisibleRect(settings));
		assertFalse(Rect.intersects(close, settings));
		Start.click(Start.find(Start.windows().get(0), "#guide_btn_night_confirm"));
		assertNull(Start.find(Start.windows().get(0), "#guide_btn_settings"));

		// a new process: the stores give back what the server sent
		Constants.associationUrl = null;
		ReflectionHelpers.setStaticField(UsManager.class, "INSTANCE", ReflectionHelpers.callConstructor(UsManager.class));
		ReflectionHelpers.setStaticField(WhiteListManager.class, "instance", null);
		UsManager us = UsManager.getInstance();
		assertTrue(us.ensureData());
		us.initOnce();
		assertEquals("http://127.0.0.1/assoc", Constants.associationUrl);
		assertTrue(WhiteListManager.getInstance().matchesWebkit("http://m.example.org/a"));
		// the next request names what is kept, with its md5, so the server sends only changes
		assertTrue(us.fetchUs(true, true, null));
		joinFetches();
		String[] requests = new String(Start.send(server, "GET", "/us/requests", null), "UTF-8").split("\n");
		assertTrue(requests[requests.length - 1].contains("sl_uc_param=" + us.getItemValue("sl_uc_param")));
	}

	/** Starts the app with its servers pointed at the stand-in and waits for its config requests. */
	static ActivityController<ActivityBrowser> launchFresh(StandInServer server) throws Exception {
		freshProcess();
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		ActivityController<ActivityBrowser> app = Start.launchHome();
		joinFetches();
		Start.settle();
		return app;
	}

	/**
	 * What a new process starts with, for the singletons these jobs use: Robolectric keeps statics
	 * from test to test in one JVM, and DeviceInfo (the app context and data folder that every store
	 * reads) is set only once.
	 */
	static void freshProcess() {
		ReflectionHelpers.setStaticField(DeviceInfo.class, "sInstance", null);
		DeviceInfo.init(RuntimeEnvironment.getApplication());
		for (Class<?> type : new Class<?>[] {AppConfig.class, WhiteListManager.class, TrafficQuota.class,
				ProbeScheduler.class, HeartBeatController.class}) {
			ReflectionHelpers.setStaticField(type, "instance", null);
		}
		ReflectionHelpers.setStaticField(UsManager.class, "INSTANCE", ReflectionHelpers.callConstructor(UsManager.class));
		UsManager.defaultUrl = "";
		ActivityBrowser.resumed = false;
		ReflectionHelpers.setStaticField(UserGuideManager.class, "instance", null);
		StatReporter.reporting = 0;
		StatReporter.eventCount = 0;
		StatReporter.lastReportTime = System.currentTimeMillis();
	}

	/** Waits for the config requests in flight (UsManager's request threads) and what they hand the main looper. */
	static void joinFetches() {
		Start.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("UsManager.fetchUs")));
	}

	/** A config bean's stored form: a list (tag 1) of records whose fields are tags 1, 2, ... */
	static byte[] records(Object[]... rows) {
		LocalVideoRecord root = new LocalVideoRecord(0, "", 1);
		LocalVideoRecord list = new LocalVideoRecord(1, "", 1);
		for (Object[] row : rows) {
			LocalVideoRecord record = new LocalVideoRecord(0, "", 1);
			for (int i = 0; i < row.length; i++) {
				record.setField(i + 1, "", 12, row[i]);
			}
			list.mergeFrom(record);
		}
		root.addField(list);
		return root.toBytes();
	}
}
