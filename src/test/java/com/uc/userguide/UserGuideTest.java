package com.uc.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.platform.PlatformPrefs;
import com.uc.start.Start;
import com.uc.widget.tabbar.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ThemeResourceManager;

/**
 * The first-run consent's rules: it is marked shown when it opens, its links open the bundled
 * pages, the checkbox is stored with the agreement (NextStartTest: a later start goes home).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserGuideTest {

	@Test
	public void consentMarkedWhenShownLinksAndCheckbox() {
		ActivityController<ActivityBrowser> first = Start.launch();
		View screen = first.get().getWindow().getDecorView();
		assertTrue(PlatformPrefs.isFirstMarketingOpened());
		((TabWidget) Start.find(screen, "#tabs")).setCurrentTab(2, true);
		Start.settle();
		// the agreement link opens the bundled page in place of the page text
		TextView left = (TextView) Start.find(screen, "#left_lable");
		((Spanned) left.getText()).getSpans(0, left.length(), ClickableSpan.class)[0].onClick(left);
		WebView page = (WebView) Start.find(screen, "#welcome_tip_webview");
		assertEquals("file:///android_asset/uc/lp_agreement.html", shadowOf(page).getLastLoadedUrl());
		assertNull(Start.find(screen, "#welcome_custom_layout"));

		// agreeing with the box ticked stores it
		Start.click(Start.find(screen, "#right_check_box"));
		Start.click(Start.find(screen, "#marketing_ok_btn"));
		Start.settle();
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).getInt("checked_flag", 0));
	}
}
