package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.uc.browser.ActivityBrowser;
import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The pin-site prompt: a loaded page's host goes to the promo API (the stand-in serves its answer);
 * an offer is shown at the bottom once the page is ready, not before 15 minutes of the run nor
 * within 15 minutes of the last offer, and twice a process at most. Its open button loads the
 * offered address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinPromptTest {

	@Test
	public void offerAfterFifteenMinutesAtMostTwiceAndOpenLoadsIt() throws Exception {
		File pages = Files.createTempDirectory("promo").toFile();
		Files.write(new File(pages, "promo.json").toPath(),
				"{\"data\":[{\"icon\":\"\",\"title\":\"Deals\",\"content\":\"Pin it\",\"url\":\"http://127.0.0.1:1/deal.html\"}]}".getBytes("UTF-8"));
		StandInServer server = new StandInServer(0, pages);
		try {
			Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
			ActivityController<ActivityBrowser> app = Start.launchHome();
			// the promo API address as the remote config gives it (visitpro_api)
			Constants.visitProApi = "http://127.0.0.1:" + server.getPort() + "/promo.json?h=%s";
			String page = "http://127.0.0.1:" + server.getPort() + "/a.html";

			assertNull(Start.offerOn(app, page)); // the run began less than 15 minutes ago
			fifteenMinutesPass();
			Start.click(Start.find(Start.offerOn(app, page), "#pin_facebook_popup_negative")); // open
			Start.settle();
			assertEquals("http://127.0.0.1:1/deal.html", com.uc.browser.BrowserController.getInstance().getCurrentWindow().getCurrentUrl());

			assertNull(Start.offerOn(app, page)); // the wait starts again after an offer
			fifteenMinutesPass();
			Start.click(Start.find(Start.offerOn(app, page), "#pin_facebook_popup_positive")); // close
			fifteenMinutesPass();
			assertNull(Start.offerOn(app, page)); // no third offer in this run
		} finally {
			server.stop();
		}
	}

	/** The app reads the wall clock: the start it waits from is moved back instead. */
	private static void fifteenMinutesPass() {
		com.uc.browser.UCBrowser.startTimeMillis -= 15 * 60000;
	}

}
