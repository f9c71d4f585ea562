package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.uc.start.Start;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The default-browser prompt: on the tenth start, unless this app opens web links, a bottom
 * popup offers to make this one the default; its OK opens the system's choice of browser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultBrowserTest {

	@Test
	public void promptOnTenthStartWhenAnotherBrowserIsDefault() {
		Start.launchHome();
		assertNull(prompt()); // the first start
		AppConfig.getSettings().setLoginCount(10); // the tenth start
		Start.click(Start.find(prompt(), ThemeResourceManager.getInstance().getString(20)));
		Start.settle();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chooser.getAction());
		assertEquals("http://www.browser.example", chooser.getDataString());

		// once this app opens web links there is nothing to offer
		ResolveInfo self = new ResolveInfo();
		self.activityInfo = new ActivityInfo();
		self.activityInfo.packageName = RuntimeEnvironment.getApplication().getPackageName();
		self.activityInfo.name = "com.uc.browser.ActivityBrowser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.browser.example")), self);
		assertNull(prompt());
	}

	/** The prompt's window after the startup's delayed check (MSG_DELAYED_F), or null. */
	private static View prompt() {
		CommandDispatcher.post(StatKeys.MSG_DELAYED_F);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Start.settle();
		View top = Start.top();
		return Start.find(top, ThemeResourceManager.getInstance().getString(213)) == null ? null : top;
	}
}
