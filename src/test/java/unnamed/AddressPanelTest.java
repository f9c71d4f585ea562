package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The address panel: typed text gets the hint server's words, the typed history and the config's link presets; a keyword goes to the chosen engine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressPanelTest {
	private StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void typedTextGetsHintsAndHistoryAndSearchesWithTheChosenEngine() throws Exception {
		File pages = Files.createTempDirectory("hints").toFile();
		Files.write(new File(pages, "hints").toPath(), "kitten\nkitchen\nkite\nkit kat".getBytes("UTF-8"));
		server = new StandInServer(0, pages);
		String host = "http://127.0.0.1:" + server.getPort();
		Start.send(server, "PUT", "/us/item/sl_uc_param", ConfigSyncTest.records(
				new Object[] {"association_url", host + "/hints?q="}, new Object[] {"association_count", "3"}));
		Start.send(server, "PUT", "/us/item/sl_start_search2", engines(host));
		Start.send(server, "PUT", "/us/item/iu_url_input", preset(host + "/kitbag", "Kit bag"));
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		Start.launchHome();
		ConfigSyncTest.joinFetches();
		View screen = Start.windows().get(0);
		while (Start.windows().size() > 1) {
			Start.key(KeyEvent.KEYCODE_BACK);
		}

		ListView list = openPanel(screen, "kit");
		Start.await(() -> list.getCount() >= 4); // the hints come from the hint server on the app's thread
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("kitten", ((UrlItem2) list.getItemAtPosition(0)).getUrlAddress());
		assertEquals(host + "/kitbag", ((UrlItem2) list.getItemAtPosition(3)).getUrlAddress()); // the config's link preset
		assertEquals(4, list.getCount());
		Start.key(KeyEvent.KEYCODE_ENTER);
		assertEquals(host + "/one?q=kit", ((WebView) BrowserController.getInstance().getCurrentWindow().getActiveView()).getUrl());

		// the engine icon shows the engines; the second one takes the next keyword
		openPanel(screen, "");
		Start.click(Start.find(Start.top(), "#back_btn"));
		Start.settle();
		assertTrue(Start.find(Start.top(), "Two").getHeight() > 0); // the name shows
		// the cell around the engine's name (the name itself takes its own presses)
		Start.click((View) Start.find(Start.top(), "Two").getParent());
		ListView hints = openPanel(screen, "k");
		assertEquals("kit", ((UrlItem2) hints.getItemAtPosition(hints.getCount() - 2)).getUrlAddress());
		((TextView) Start.top().findFocus()).setText("kit kat");
		Start.key(KeyEvent.KEYCODE_ENTER);
		assertEquals(host + "/two?k=kit+kat", ((WebView) BrowserController.getInstance().getCurrentWindow().getActiveView()).getUrl());
	}

	/** sl_start_search2: category "Web" offering engines One (its default) and Two. */
	static byte[] engines(String host) {
		LocalVideoRecord root = new LocalVideoRecord(0, "", 1);
		LocalVideoRecord categories = new LocalVideoRecord(1, "", 1);
		LocalVideoRecord category = new LocalVideoRecord(0, "", 1);
		category.setField(1, "", 12, "Web");
		LocalVideoRecord refs = new LocalVideoRecord(2, "", 1);
		LocalVideoRecord engines = new LocalVideoRecord(2, "", 1);
		String[][] rows = {{"One", "1", host + "/one?q=%s"}, {"Two", "2", host + "/two?k=%s"}};
		for (String[] row : rows) {
			LocalVideoRecord ref = new LocalVideoRecord(0, "", 1);
			ref.setField(1, "", 12, row[0]);
			ref.setField(2, "", 12, row[1]);
			ref.setField(3, "", 1, row[1].equals("1") ? 1 : 0);
			refs.mergeFrom(ref);
			LocalVideoRecord engine = new LocalVideoRecord(0, "", 1);
			engine.setField(1, "", 12, row[0]);
			engine.setField(2, "", 12, row[1]);
			engine.setField(3, "", 12, row[2]);
			engines.mergeFrom(engine);
		}
		category.addField(refs);
		categories.mergeFrom(category);
		root.addField(categories);
		root.addField(engines);
		return root.toBytes();
	}

	/** iu_url_input: one link preset to add (reset flag 0, operation 0). */
	private static byte[] preset(String url, String title) {
		LocalVideoRecord root = new LocalVideoRecord(0, "", 1);
		root.setField(1, "", 1, 0);
		LocalVideoRecord items = new LocalVideoRecord(2, "", 1);
		LocalVideoRecord item = new LocalVideoRecord(0, "", 1);
		item.setField(1, "", 12, url);
		item.setField(2, "", 12, title);
		item.setField(5, "", 1, 0);
		items.mergeFrom(item);
		root.addField(items);
		return root.toBytes();
	}

	/** The address bar's icon opens the panel; the text is typed into its input. */
	static ListView openPanel(View screen, String text) {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 16, 24, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 16, 24, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Start.settle();
		((TextView) Start.top().findFocus()).setText(text);
		Start.settle();
		return (ListView) Start.top().findViewById(R.id.suggests_listview);
	}
}
