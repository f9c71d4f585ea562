package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.facebook.ads.NativeAd;
import com.uc.browser.BrowserController;
import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The download list's ad slot: shown under the list when the config and the installed apps allow it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookAdTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void adUnderDownloadList() throws Exception {
		for (String name : new String[] {"com.android.vending", "com.facebook.katana"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		Start.launchHome();
		Constants.getInstance().applyConfigEntry("adv_down_switch", "1");
		Constants.getInstance().applyConfigEntry("adv_fb_appid", "123");
		Constants.getInstance().applyConfigEntry("adv_down_pid", "123_456");
		NativeAd.setServedAdId("ad1");
		NativeAd.setServedAdTitle("Great app");

		BrowserController.sendUiMessage(StatKeys.OPEN_DOWNLOADS); // the menu's Downloads
		// The screen checks the installed apps on a worker thread as it opens, and asks for the ad with what
		// that check has found each time its list tab shows: once the check is in, the list tab shown again.
		InstallSourceChecker apps = InstallSourceChecker.getInstance();
		Start.await(() -> apps.vendingInstalled && apps.facebookInstalled);
		Start.click(Start.find(Start.windows().get(0), "Downloaded"));
		Start.click(Start.find(Start.windows().get(0), "Downloading"));
		Start.await(() -> Start.windows().stream().anyMatch(window -> Start.find(window, "Great app") != null));

		// The placement must belong to the configured app.
		assertTrue(InstallSourceChecker.getInstance().isAdEligible());
		Constants.getInstance().applyConfigEntry("adv_down_pid", "999_456");
		assertFalse(InstallSourceChecker.getInstance().isAdEligible());
	}
}
