package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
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

/** The search key's panel (SearchDialog): typed text gets the hint server's words, which come late; a picked word is searched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchKeyPanelTest {
	private StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void searchKeyOpensThePanelWhoseHintsAreSearched() throws Exception {
		File pages = Files.createTempDirectory("hints").toFile();
		Files.write(new File(pages, "hints").toPath(), "kitten\nkitchen\nkite".getBytes("UTF-8"));
		server = new StandInServer(0, pages);
		Start.send(server, "PUT", "/us/item/sl_uc_param", ConfigSyncTest.records(new Object[] {"association_url",
				"http://127.0.0.1:" + server.getPort() + "/hints?q="}, new Object[] {"association_count", "3"}));
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		Start.launchHome();
		ConfigSyncTest.joinFetches();
		while (Start.windows().size() > 1) {
			Start.key(KeyEvent.KEYCODE_BACK);
		}

		Start.key(KeyEvent.KEYCODE_SEARCH);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the panel's show animation
		assertEquals(2, Start.windows().size());
		((TextView) Start.top().findFocus()).setText("kit");
		ListView list = (ListView) Start.top().findViewById(R.id.search_suggestion_list);
		Start.await(() -> list.getChildCount() >= 3); // the hints come late, from the hint server on the app's thread
		assertEquals(3, list.getChildCount());
		Start.click(Start.find(Start.top(), "kitchen"));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the hide animation
		Start.settle();
		assertEquals(1, Start.windows().size());
		assertEquals("http://127.0.0.1:" + server.getPort() + "/search?q=kitchen",
				((WebView) BrowserController.getInstance().getCurrentWindow().getActiveView()).getUrl());
	}
}
