package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.uc.browser.ActivityBrowser;
import com.uc.feedback.view.FeedbackDetailsView;
import com.uc.feedback.view.FeedbackHistoryView;
import com.uc.feedback.view.FeedbackNaviView;
import com.uc.feedback.view.FeedbackSubmitView;
import com.uc.platform.PlatformPrefs;
import com.uc.start.Start;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Feedback as a user reaches it: the menu's feedback item opens the form, a submit goes to the
 * feedback server (the stand-in) and is stored; a reply found by the reply check comes back as a
 * notification that opens the thread, where a follow-up is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {
	private StandInServer server;

	@Before
	public void pointAtServer() throws Exception {
		server = new StandInServer(0, null);
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void submitThenReplyNotificationOpensThreadForFollowUp() throws Exception {
		ActivityController<ActivityBrowser> app = Start.launchHome();
		View screen = app.get().getWindow().getDecorView();
		com.uc.browser.BrowserController.sendUiMessage(StatKeys.OPEN_FEEDBACK); // the menu's feedback item
		Start.settle();
		FeedbackSubmitView form = (FeedbackSubmitView) AppContext.navigator.getTopView();

		// type (the picker's second entry), text, submit
		Start.click(Start.find(form, "#type_layout"));
		Start.settle();
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getStringArray(5)[1]));
		((EditText) Start.find(form, "#content_input")).setText("the page stays blank");
		assertTrue(Start.find(form, "#submit_button").isEnabled());
		Start.click(Start.find(form, "#submit_button"));
		// the submit's thread commits it, then the "submitted" dialog shows
		Start.await(() -> PlatformPrefs.isFeedbackLocalCommitted() && Start.find(Start.top(), "OK") != null);
		String sent = http("GET", "/feedback/records", null);
		assertTrue(sent, sent.contains("type=3") && sent.contains("content=the page stays blank"));
		Feedback stored = (Feedback) FeedbackManager.getInstance().getFeedbacks().get(0);
		assertEquals(1, stored.getId());
		assertEquals(0, stored.getUnreadCount());
		Start.click(Start.find(Start.top(), "OK")); // the "submitted" dialog closes the form
		Start.settle();
		assertTrue(AppContext.navigator.getTopView() != form);

		// once committed the menu item opens the navigation page; its second row the history
		com.uc.browser.BrowserController.sendUiMessage(StatKeys.OPEN_FEEDBACK);
		Start.settle();
		assertTrue(AppContext.navigator.getTopView() instanceof FeedbackNaviView);
		Start.click(((FeedbackNaviView) AppContext.navigator.getTopView()).getChildAt(2));
		Start.settle();
		FeedbackHistoryView history = (FeedbackHistoryView) AppContext.navigator.getTopView();
		assertNotNull(Start.find(history, ThemeResourceManager.getInstance().getStringArray(5)[1]));
		back(screen);
		back(screen);
		assertTrue(AppContext.navigator.getTopView() instanceof com.uc.browser.BrowserView);
		// the navigation page asked for replies on a thread of its own; the server hands a reply out once
		Start.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof FeedbackFetchThread));

		// a reply on the server; the reply check (startup's delayed message) finds it
		http("PUT", "/feedback/reply/1", "fixed, thanks");
		CommandDispatcher.post(StatKeys.MSG_DELAYED_E);
		NotificationManager notifications = (NotificationManager) app.get().getSystemService(Context.NOTIFICATION_SERVICE);
		Start.await(() -> shadowOf(notifications).getNotification("AbstractController", 26552512) != null);
		assertEquals(1, PlatformPrefs.getFeedbackUnreadCount());
		Notification shown = shadowOf(notifications).getNotification("AbstractController", 26552512);

		// tapping the notification opens the thread with the reply
		app.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
		Start.settle();
		FeedbackDetailsView thread = (FeedbackDetailsView) AppContext.navigator.getTopView();
		assertNotNull(Start.find(thread, "fixed, thanks"));
		assertEquals(0, PlatformPrefs.getFeedbackUnreadCount());

		// a follow-up goes to pursue_record under the record's id, typed in a field that takes most of the row
		EditText followUp = thread.findViewById(2131165536);
		assertTrue(followUp.getWidth() > thread.getWidth() / 2);
		followUp.setText("still blank");
		Start.click(thread.findViewById(2131165537));
		Start.await(() -> http("GET", "/feedback/records", null).contains("parent_id=1"));
		assertTrue(http("GET", "/feedback/records", null).contains("content=still blank"));
	}

	private static void back(View screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Start.settle();
	}

	private String http(String method, String path, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
			c.setRequestMethod(method);
			if (body != null) {
				c.setDoOutput(true);
				c.getOutputStream().write(body.getBytes("UTF-8"));
			}
			return c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes(), "UTF-8") : "";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
