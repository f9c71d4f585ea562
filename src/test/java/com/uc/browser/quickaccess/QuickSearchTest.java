package com.uc.browser.quickaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.platform.DeviceInfo;
import com.uc.start.Start;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.UrlItem2;

/** Quick search (the home-screen shortcut or the hot-word notification) with the browser not running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickSearchTest {
	@Test
	public void quickSearchShowsTheHotWordAndHandsTheKeywordToTheBrowser() {
		Start.pointServers(RuntimeEnvironment.getApplication(), 9);
		Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), ActivityQuickSearch.class)
				.putExtra("qshotword", "Kittens").putExtra("qsurl", "http://127.0.0.1:9/kittens").putExtra("qsentry", "qsn");
		ActivityQuickSearch quick = Robolectric.buildActivity(ActivityQuickSearch.class, shortcut).setup().get();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		View view = quick.getWindow().getDecorView();
		ListView list = (ListView) view.findViewById(R.id.suggests_listview);
		assertEquals("Kittens", ((UrlItem2) list.getItemAtPosition(0)).getUrlTitle());

		((TextView) view.findFocus()).setText("kit ten");
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent search = shadowOf(quick).getNextStartedActivity();
		assertEquals(ActivityBrowser.class.getName(), search.getComponent().getClassName());

		// the browser searches the keyword with its built-in engine (the local page server)
		Start.launchHome().newIntent(search);
		Start.settle();
		assertEquals("http://127.0.0.1:9/search?q=kit+ten",
				((WebView) BrowserController.getInstance().getCurrentWindow().getActiveView()).getUrl());
	}

	@Test
	public void quickSearchWhileTheBrowserIsStartingOnlyCloses() {
		// a new process: the browser starts and is left at its first-run consent
		ReflectionHelpers.setStaticField(DeviceInfo.class, "sInstance", null);
		ActivityBrowser.resumed = false;
		Start.launch().pause().stop();
		Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), ActivityQuickSearch.class)
				.putExtra("qshotword", "Kittens").putExtra("qsurl", "http://127.0.0.1:9/kittens").putExtra("qsentry", "qsn");
		ActivityQuickSearch quick = Robolectric.buildActivity(ActivityQuickSearch.class, shortcut).setup().get();
		assertTrue(quick.isFinishing());
		assertNull(quick.findViewById(R.id.suggests_listview));
	}
}
