package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.uc.browser.BrowserController;
import com.uc.browser.homepage.view.HomeWidget;
import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import unnamed.CountBadgeDrawable;

/** The bottom toolbar: back from a site to the home page and forward again, the window count and the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolbarTest {

	/** Taps the toolbar item with that id, where the bar lays it out. */
	private static void tapItem(ViewMainBar bar, int id) {
		Point at = bar.getItemLocation(id);
		assertTrue("item " + id + " shown", at.x >= 0);
		tap(bar, at.x + 20, bar.getHeight() / 2);
	}

	@Test
	public void toolbarGoesBackCountsWindowsAndOpensMenu() throws Exception {
		File pages = Files.createTempDirectory("pages").toFile();
		Files.write(new File(pages, "p.wml").toPath(), "<?xml version=\"1.0\"?><wml><card id=\"a\" title=\"P\"><p>Hello</p></card></wml>".getBytes("UTF-8"));
		StandInServer server = new StandInServer(0, pages);
		launch();
		ViewMainBar bar = (ViewMainBar) ((ViewGroup) Start.find(screen, "#control_bar")).getChildAt(0);
		BrowserController browser = BrowserController.getInstance();
		String page = "http://127.0.0.1:" + server.getPort() + "/p.wml";
		browser.openUrl(page);
		Start.await(() -> Start.engineShows(page));
		run(2000);
		assertFalse(browser.isHomepageShown());
		// the back item (the bar shows one of its two back items)
		tapItem(bar, bar.getItemLocation(10067).x >= 0 ? 10067 : 10066);
		assertTrue(browser.isHomepageShown());
		tapItem(bar, 10068); // forward, to the page again
		assertFalse(browser.isHomepageShown());
		tapItem(bar, bar.getItemLocation(10067).x >= 0 ? 10067 : 10066);
		assertTrue(browser.isHomepageShown());

		// a second window from the grid's edit bar: the count on the bar follows
		HomeWidget site = widget("navi manager text option 1");
		drag(site, site, 0);
		touch(MotionEvent.ACTION_UP, site, 0);
		Start.click(Start.find(screen, "#widget_delete_button"));
		run(300);
		assertEquals(2, browser.getWindowList().getCount());
		assertEquals(2, ((CountBadgeDrawable) ReflectionHelpers.getField(bar, "toolItem")).getNumber());

		int shown = Start.windows().size();
		tapItem(bar, 10074);
		assertEquals(shown + 1, Start.windows().size());
		Start.key(KeyEvent.KEYCODE_BACK);
		assertEquals(shown, Start.windows().size());
		server.stop();
	}
}
