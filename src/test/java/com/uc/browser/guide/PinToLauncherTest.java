package com.uc.browser.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The offer to pin Facebook to the launcher: a loaded Facebook page brings it once the app has run
 * seven hours, and only once; its pin button shows the pin guide and puts the shortcut on the
 * launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PinToLauncherTest {
	private static final String PAGE = "http://m.facebook.com/home.php";

	@Test
	public void facebookOfferAfterSevenHoursOnceAndPinAddsShortcut() {
		ActivityController<ActivityBrowser> app = Start.launchHome();
		assertNull(offerOn(app)); // a short run so far
		// seven hours of earlier runs, as the settings keep them
		RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).edit()
				.putLong("run_time", 7 * 3600 * 1000L).commit();
		View offer = offerOn(app);
		assertNotNull(offer);

		Start.click(Start.find(offer, "#pin_facebook_popup_negative")); // the pin action
		Start.settle();
		assertNotNull(Start.find(app.get().getWindow().getDecorView(), "#addsite_guide_ok"));
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("http://www.facebook.com", target.getDataString());
		assertNull(offerOn(app)); // once only
	}

	/** Loads the page to its end (the WebView's progress 100); the offer's window, or null. */
	private static View offerOn(ActivityController<ActivityBrowser> app) {
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)).addCategory(Intent.CATEGORY_BROWSABLE)
				.setClassName(app.get(), ActivityBrowser.class.getName()));
		Start.settle();
		WebView view = ReflectionHelpers.getField(BrowserController.getInstance().getCurrentWindow(), "zoomView");
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		Start.settle();
		Start.settle(); // the offer's window shows after a pass
		View top = Start.top();
		return Start.find(top, "#pin_facebook_popup_negative") == null ? null : top;
	}
}
