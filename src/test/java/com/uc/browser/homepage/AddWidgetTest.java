package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BookmarkItem;
import unnamed.BrowsingHistoryManager;
import unnamed.NaviManager;

/**
 * The add-widget panel, opened from the grid's + in edit mode: an address typed in its box, or a
 * page picked from its history tab, becomes a new widget.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddWidgetTest {

	@Test
	public void addressOrHistoryPageBecomesAWidget() throws Exception {
		launch();
		BrowsingHistoryManager.getInstance().recordVisit("Visited page", "http://visited.example/page.html", null);
		HomeWidget first = widget(NaviManager.getInstance().getItem(0).getTitle());
		drag(first, first, 0);
		touch(MotionEvent.ACTION_UP, first, 0);
		Start.click(widget(""));
		run(500);
		EditText box = (EditText) Start.find(screen, "#add_widget_search_input");
		box.setText("example.org/start.html");
		Start.click(Start.find(screen, "#add_widget_search_button"));
		run(500);
		assertNull(Start.find(screen, "#add_widget_search_input"));
		BookmarkItem added = NaviManager.getInstance().findItem("example.org/start.html", 1);
		assertEquals("example.org", added.getTitle());
		assertNotNull(widget("example.org"));
		assertNotNull(reloaded().findItem("example.org/start.html", 1));

		// the panel's most-visited tab (its third): a tap on a page fills the box
		Start.click(widget(""));
		run(500);
		View tabs = Start.find(screen, "#add_widget_bookmark_tab");
		int tabHeight = ReflectionHelpers.getField(tabs, "tabHeight");
		tap(tabs, tabs.getWidth() * 5 / 6, tabHeight / 2);
		tap(tabs, tabs.getWidth() / 2, tabHeight + 20);
		box = (EditText) Start.find(screen, "#add_widget_search_input");
		assertEquals("http://visited.example/page.html", box.getText().toString());
		Start.click(Start.find(screen, "#add_widget_search_button"));
		run(500);
		assertEquals("Visited page", NaviManager.getInstance().findItem("http://visited.example/page.html", 1).getTitle());
		assertNotNull(widget("Visited page"));
	}
}
