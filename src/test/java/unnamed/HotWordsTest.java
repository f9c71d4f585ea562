package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.uc.browser.ActivityAccessSetting;
import com.uc.browser.quickaccess.ActivityQuickSearch;
import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Hot words: the config names the hot-word link, the app fetches it and the search notification shows the first word; settings turn it off.
 * The same first reply also holds a card and two engines, and all three kinds are applied.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotWordsTest {
	@Test
	public void hotWordsAreFetchedAndShownInTheSearchNotification() throws Exception {
		File pages = Files.createTempDirectory("hot").toFile();
		StandInServer server = new StandInServer(0, pages);
		String host = "http://127.0.0.1:" + server.getPort();
		Files.write(new File(pages, "hotwords").toPath(), ("{\"data\":[{\"title\":\"Kittens\",\"url1\":\"" + host
				+ "/kittens\"},{\"title\":\"\",\"url1\":\"x\"},{\"title\":\"Puppies\",\"url1\":\"" + host + "/puppies\"}]}").getBytes("UTF-8"));
		LocalVideoRecord keywords = new LocalVideoRecord(0, "", 1);
		keywords.setField(3, "", 13, ("<ucf type=\"show_hotword\" switch=\"1\" link=\"" + host
				+ "/hotwords\" num=\"2\" freq=\"300\"/>").getBytes("UTF-8"));
		Start.send(server, "PUT", "/us/item/fb_keyword", keywords.toBytes());
		Files.write(new File(pages, "news.json").toPath(), ("{\"data\":[{\"content\":\"Card story\",\"url\":\"" + host
				+ "/story.html\"}]}").getBytes("UTF-8"));
		LocalVideoRecord cards = new LocalVideoRecord(0, "", 1);
		cards.setField(2, "", 12, "<ucfs><ucf id=\"11\" title=\"News\" style=\"011\">[{\"type\":203,\"id\":5,\"url\":\""
				+ host + "/news.json?m=5\"}]</ucf></ucfs>");
		Start.send(server, "PUT", "/us/item/lp_navi_card_mini", cards.toBytes());
		Start.send(server, "PUT", "/us/item/sl_start_search2", AddressPanelTest.engines(host));
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		// A first start sends two config requests (StartupController) and gets this reply twice, on
		// two threads at once: the first, loading the card code, is overtaken by the second there.
		Start.launchHome();
		ConfigSyncTest.joinFetches();
		Start.await(() -> HotWorkManager.getInstance().getItems().size() >= 2);
		assertEquals(2, HotWorkManager.getInstance().getItems().size());

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// the notification shows the first word once the fetch's thread has told it
		Start.await(() -> shadowOf(manager).getNotification(10014) != null && "Kittens".equals(
				shadowOf(shadowOf(manager).getNotification(10014).contentIntent).getSavedIntent().getStringExtra("qshotword")));
		Intent open = shadowOf(shadowOf(manager).getNotification(10014).contentIntent).getSavedIntent();
		assertEquals(ActivityQuickSearch.class.getName(), open.getComponent().getClassName());
		assertEquals(host + "/kittens", open.getStringExtra("qsurl"));
		// the card on the home page (once its refresh has run), the served engines in the engine
		// picker (the address panel's engine icon)
		while (Start.windows().size() > 1) {
			Start.key(KeyEvent.KEYCODE_BACK);
		}
		Start.run(600);
		Start.await(() -> Start.find(Start.windows().get(0), "News") != null);
		AddressPanelTest.openPanel(Start.windows().get(0), "");
		Start.click(Start.find(Start.top(), "#back_btn"));
		assertNotNull(Start.find(Start.top(), "One"));
		assertNotNull(Start.find(Start.top(), "Two"));

		// settings: notification search off takes the notification away
		Robolectric.buildActivity(ActivityAccessSetting.class).setup().get().onValueChanged(AppConfig.KEY_NOTI_SEARCH, false);
		Start.settle();
		assertNull(shadowOf(manager).getNotification(10014));
		server.stop();
	}
}
