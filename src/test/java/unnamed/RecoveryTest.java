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

		// the process ends in front (its marker left behind): the next start of this install opens
		// home and then offers the windows, and OK reopens them
		app = Start.launch();
		browser = com.uc.browser.BrowserController.getInstance();
		assertEquals("ext:startpage", browser.getCurrentWindow().getCurrentUrl());
		Start.click(offer());
		Start.settle();
		assertEquals(PAGE, browser.getCurrentWindow().getCurrentUrl());

		// to the background and ended there: the next start offers nothing
		app.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		app = Start.launch();
		assertEquals(null, offer());

		// ended in front again: an offer left alone closes after 5 s and drops the record, so the
		// start after the next crash offers nothing
		Start.launch();
		assertTrue(offer() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Start.launch();
		assertEquals(null, offer());
	}

	@Test
	public void exitFromTheMenuIsNoCrash() {
		ActivityController<ActivityBrowser> app = Start.launchClear();
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)).addCategory(Intent.CATEGORY_BROWSABLE)
				.setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.settle();
		app.pause(); // to the background and back: the windows are stored
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		app.resume();

		// the menu's exit, and its confirm's OK: the next start offers nothing and opens home
		Start.menuItem(476);
		Start.click(Start.find(Start.top(), app.get().getString(android.R.string.ok)));
		app.destroy(); // as the system ends the finished activity
		Start.launch();
		assertEquals(null, offer());
		assertEquals("ext:startpage", com.uc.browser.BrowserController.getInstance().getCurrentWindow().getCurrentUrl());
	}

	/** The OK button of the recovery offer that a start shows 2 s after home is up, or null when none is shown. */
	private static View offer() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Start.settle();
		View prompt = Start.top();
		boolean shown = Start.find(prompt, ThemeResourceManager.getInstance().getString(648)) != null;
		return shown ? Start.find(prompt, ThemeResourceManager.getInstance().getString(20)) : null;
	}
}
