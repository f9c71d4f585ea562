package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.uc.browser.ActivityBrowser;
import com.uc.start.Start;

import java.util.Hashtable;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;

/**
 * Usage statistics as the app keeps and sends them: a visited site is counted, and once a report
 * is due the browser's timer task uploads the counters to the stats server (the stand-in), which
 * clears them when the server accepts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatsUploadTest {
	private StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void countersAreUploadedWhenDueAndClearedOnceAccepted() throws Exception {
		server = new StandInServer(0, null);
		ActivityController<ActivityBrowser> app = ConfigSyncTest.launchFresh(server);
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.example.org/page"))
				.addCategory(Intent.CATEGORY_BROWSABLE).setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.settle();
		Hashtable sites = (Hashtable) StatLogger.statTables[2];
		assertTrue(sites.containsKey("m.example.org"));

		// a day later the timer task (BrowserController.initialize schedules it) finds a report due
		int uploads = uploads();
		StatReporter.lastReportTime -= 86400001L;
		Object timer = ReflectionHelpers.callConstructor(Class.forName("com.uc.browser.BrowserTimerTask"),
				ClassParameter.from(com.uc.browser.BrowserController.class, com.uc.browser.BrowserController.getInstance()));
		((TimerTask) timer).run();
		StatsRulesTest.joinReports();
		assertEquals(uploads + 1, uploads());
		assertTrue(sites.isEmpty());
	}

	/** The uploads the stats server took (the app's other processes report too; here they share one). */
	private int uploads() throws Exception {
		String sizes = new String(Start.send(server, "GET", "/stats/uploads", null), "UTF-8");
		return sizes.isEmpty() ? 0 : sizes.split("\n").length;
	}
}
