package com.uc.browser.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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
		assertNull(Start.offerOn(app, PAGE)); // a short run so far
		// seven hours of earlier runs, as the settings keep them
		RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).edit()
				.putLong("run_time", 7 * 3600 * 1000L).commit();
		View offer = Start.offerOn(app, PAGE);
		assertNotNull(offer);

		Start.click(Start.find(offer, "#pin_facebook_popup_negative")); // the pin action
		Start.settle();
		assertNotNull(Start.find(app.get().getWindow().getDecorView(), "#addsite_guide_ok"));
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("http://www.facebook.com", target.getDataString());
		assertNull(Start.offerOn(app, PAGE)); // once only
	}
}
