package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.start.Start;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Crash recovery: the open windows are saved when the app goes to the background; a start after a
 * crash (the foreground marker left behind) offers them in a bottom popup, and its OK reopens them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecoveryTest {
	private static final String PAGE = "http://127.0.0.1:1/a.html";

	@Test
	public void windowsSavedThenOfferedAfterCrashAndRestoredOnOk() {
		ActivityController<ActivityBrowser> app = Start.launchHome();
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)).addCategory(Intent.CATEGORY_BROWSABLE)
				.setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.settle();
		com.uc.browser.BrowserController browser = com.uc.browser.BrowserController.getInstance();
		assertEquals(PAGE, browser.getCurrentWindow().getCurrentUrl());

		// to the background: the windows are collected and, half a second later, stored
		app.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		RecoveryDataList saved = new RecoveryDataList();
		assertTrue(DataServiceStore.createPlain().load("crashrecovery", "recovery_data", saved));
		assertEquals(PAGE, ((RecoveryData) saved.getItems().get(0)).getUrl());
		app.resume();

		// the next start after a crash: onCreate loads the record (launch type 1), home ends in
		// MSG_FINAL; the current window shows the start page again meanwhile
		browser.getCurrentWindow().loadPage(new com.uc.browser.UrlLink("ext:startpage"));
		assertEquals("ext:startpage", browser.getCurrentWindow().getCurrentUrl());
		ActivityBrowser.launchType = 1;
		Start.click(offer());
		Start.settle();
		assertEquals(PAGE, browser.getCurrentWindow().getCurrentUrl());

		// an offer left alone closes after 5 s and drops the record: the next start offers nothing
		assertTrue(offer() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(null, offer());
	}

	/** The OK button of the recovery offer a crashed start shows, or null when none is shown. */
	private static View offer() {
		CrashRecoveryManager.getInstance().setWindows(new ArrayList());
		CrashRecoveryManager.getInstance().load();
		CommandDispatcher.post(StatKeys.MSG_FINAL);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Start.settle();
		View prompt = Start.top();
		boolean shown = Start.find(prompt, ThemeResourceManager.getInstance().getString(648)) != null;
		return shown ? Start.find(prompt, ThemeResourceManager.getInstance().getString(20)) : null;
	}
}
