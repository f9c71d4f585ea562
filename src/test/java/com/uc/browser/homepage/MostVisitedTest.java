package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.uc.browser.BrowserController;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppConfig;
import unnamed.BrowsingHistoryManager;
import unnamed.CommandDispatcher;
import unnamed.NaviManager;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;

/**
 * The most-visited folder: the sites of the pages visited (one per host) fill it, its widget
 * opens them; the settings' switch hides and shows it, and clearing the history empties it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MostVisitedTest {

	@Test
	public void visitsFillTheFolderThatSettingsHideAndClear() {
		launch();
		String entry = ThemeResourceManager.getInstance().getString(429);
		assertNull(widget(entry));
		// as the page-load path records them
		BrowsingHistoryManager.getInstance().recordVisit("Page A", "http://a.example/1.html", null);
		BrowsingHistoryManager.getInstance().recordVisit("Page B", "http://b.example/1.html", null);
		BrowsingHistoryManager.getInstance().recordVisit("Page B2", "http://b.example/2.html", null);
		run(100);
		assertEquals(2, NaviManager.getInstance().findMostVisited().getChildCount());
		Start.click(widget(entry));
		run(300);
		Start.click(Start.find(WidgetCenter.getInstance(null).getFolderPanel(), "Page B2"));
		run(0);
		assertEquals("http://b.example/2.html", BrowserController.getInstance().getCurrentUrl());
		BrowserController.getInstance().getCurrentWindow().loadPage(new com.uc.browser.UrlLink("ext:startpage"));
		run(100);

		// what the settings send: the switch, then the history clear
		AppConfig.getSettings().setShowMostVisited(false);
		CommandDispatcher.post(StatKeys.MSG_MOST_VISITED_TOGGLED);
		run(0);
		assertNull(widget(entry));
		AppConfig.getSettings().setShowMostVisited(true);
		CommandDispatcher.post(StatKeys.MSG_MOST_VISITED_TOGGLED);
		run(0);
		assertNotNull(widget(entry));
		CommandDispatcher.post(StatKeys.MSG_CLEAR_MOST_VISITED);
		run(0);
		assertNull(widget(entry));
		assertEquals(0, NaviManager.getInstance().getHistory().getHostCount());
		assertEquals(0, reloaded().findMostVisited().getChildCount());
	}
}
