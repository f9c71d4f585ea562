package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;

import com.uc.browser.BrowserController;
import com.uc.browser.homepage.view.HomeWidget;
import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.BookmarkFolder;
import unnamed.BookmarkItem;
import unnamed.CommandDispatcher;
import unnamed.NaviManager;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;

/**
 * The grid's rules: a folder holds at most 12 sites, the grid at most 36 items (no + then, and
 * an added site is refused), and a folder's × asks before it deletes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridRulesTest {

	@Test
	public void folderAndGridCapsAndFolderDeleteAsksFirst() {
		launch();
		NaviManager data = NaviManager.getInstance();
		BookmarkFolder full = new BookmarkFolder("Full", "");
		for (int i = 0; i < 12; i++) {
			full.addChild(new BookmarkItem("In " + i, "http://in" + i + ".example/"));
		}
		data.addRootItem(full);
		// as the navigation data's reload sends it
		CommandDispatcher.post(StatKeys.MSG_RELOAD_WIDGETS);
		run(0);

		HomeWidget site = widget("navi manager text option 1");
		drag(site, widget("Full"), 0);
		touch(MotionEvent.ACTION_UP, widget("Full"), 0);
		assertEquals(ThemeResourceManager.getInstance().getString(427), ShadowToast.getTextOfLatestToast());
		assertEquals(12, full.getChildCount());
		assertNotNull(widget("navi manager text option 1"));

		// × on the folder: a dialog first; its OK deletes
		Start.click(Start.find(widget("Full"), "#home_grid_cancel"));
		run(0);
		assertNotNull(widget("Full"));
		View dialog = Start.top();
		Start.click(Start.find(dialog, ThemeResourceManager.getInstance().getString(20)));
		run(0);
		assertNull(widget("Full"));
		Start.click(Start.find(screen, "#widget_all_edit_done"));

		while (data.getRootCount() < 36) {
			data.addRootItem(new BookmarkItem("Site " + data.getRootCount(), "http://s" + data.getRootCount() + ".example/"));
		}
		CommandDispatcher.post(StatKeys.MSG_RELOAD_WIDGETS);
		run(0);
		site = widget("navi manager text option 1");
		drag(site, site, 0);
		touch(MotionEvent.ACTION_UP, site, 0);
		assertNull(widget(""));
		UrlItem2 more = new UrlItem2();
		more.setUrlAddress("http://more.example/");
		more.initDefaults();
		BrowserController.postUiMessageSimple(StatKeys.MSG_ADD_WIDGET, more);
		run(0);
		assertEquals(ThemeResourceManager.getInstance().getString(428), ShadowToast.getTextOfLatestToast());
		assertEquals(36, data.getRootCount());
	}
}
