package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.uc.browser.WebViewJUC;
import com.uc.browser.WindowUCWeb;
import com.uc.start.Start;
import com.uc.widget.tabbar.TabWidget;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The traffic-saved page: the menu opens it in the light engine's window with the totals that
 * page loads reported, its clear link zeroes them; and the rules of the totals.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrafficPageTest {

	@Test
	public void menuShowsTheSavedTraffic() {
		ConfigSyncTest.freshProcess();
		Start.launchHome();
		// a light-engine page reported 3 MiB original, 1 MiB sent (HttpClientFactory.runPage)
		TrafficQuota.getInstance().reset();
		TrafficQuota.getInstance().addTraffic(3 << 20, 1 << 20);

		// the first start offers the quick-search shortcut in a popup; it takes the keys until answered
		View offer = Start.find(Start.top(), "#quicksearch_confirm");
		if (offer != null) {
			Start.click(offer);
			Start.settle();
		}
		Start.key(KeyEvent.KEYCODE_MENU);
		View menu = Start.top();
		((TabWidget) Start.find(menu, "#menu_tab_widget")).setCurrentTab(1, true);
		Start.settle();
		Start.click(Start.find(menu, "text 481"));
		Start.settle();

		WindowUCWeb window = com.uc.browser.BrowserController.getInstance().getCurrentWindow();
		assertTrue(window.getActiveView() instanceof WebViewJUC);
		WebPage page = BrowserController.getInstance().getCurrentWindow().currentTab();
		assertEquals("ext:trafficstatpage", page.url);
		assertTrue(page.getText(), page.getText().length() > 0);
		assertEquals(66, (int) (TrafficQuota.getInstance().getUsageRatio() * 100));
		// the page draws its title band (#2e78ea) and, on it in white, the figures (the 78 px percent)
		View juc = (View) window.getActiveView();
		Bitmap shot = Bitmap.createBitmap(juc.getWidth(), juc.getHeight(), Bitmap.Config.ARGB_8888);
		juc.draw(new Canvas(shot));
		int band = 0, figure = 0;
		for (int y = 0; y < shot.getHeight(); y++) {
			for (int x = 0; x < shot.getWidth() && shot.getPixel(20, y) == 0xff2e78ea; x++) {
				band++;
				figure += shot.getPixel(x, y) == 0xffffffff ? 1 : 0;
			}
		}
		assertTrue(band > 0 && figure > 1000);

		// the page's clear link
		BrowserController.getInstance().openUrl("ext:traffic_clear", 0);
		assertEquals(0f, TrafficQuota.getInstance().getUsageRatio(), 0f);
		assertEquals("ext:trafficstatpage", BrowserController.getInstance().getCurrentWindow().currentTab().url);
	}

	@Test
	public void totalsRules() {
		ConfigSyncTest.freshProcess();
		TrafficQuota quota = TrafficQuota.getInstance();
		quota.reset();
		// a transfer that saved nothing, or of 500 MiB and more, counts nothing
		assertFalse(quota.addTraffic(1000, 1000));
		assertFalse(quota.addTraffic(500 << 20, 1));
		assertEquals(0f, quota.getUsageRatio(), 0f);
		// the first tip when 5 MiB have been saved
		assertFalse(quota.addTraffic(5 << 20, 1 << 20));
		assertTrue(quota.isEmpty());
		assertTrue(quota.addTraffic(3 << 20, 1 << 20));
		assertFalse(quota.isEmpty());
		// kept for the next process
		TrafficQuota.flushIfLoaded();
		ReflectionHelpers.setStaticField(TrafficQuota.class, "instance", null);
		assertEquals(6f / 8f, TrafficQuota.getInstance().getUsageRatio(), 0.001f);
	}
}
