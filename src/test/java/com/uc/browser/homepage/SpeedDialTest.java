package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.uc.browser.BrowserController;
import com.uc.browser.homepage.view.HomeWidget;
import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BookmarkItem;
import unnamed.LetterAvatarDrawable;
import unnamed.NaviManager;

/** The speed-dial grid: one widget per root site of the navigation data; a tap opens the site. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedDialTest {

	@Test
	public void gridShowsTheSitesAndATapOpensOne() {
		launch();
		BookmarkItem first = NaviManager.getInstance().getItem(0);
		HomeWidget widget = widget(first.getTitle());
		assertNotNull(widget);
		// a site with no icon of its own gets a letter avatar
		assertTrue(((ImageView) Start.find(widget, "#home_grid_icon")).getDrawable() instanceof LetterAvatarDrawable);

		Start.click(widget);
		run(0);
		assertEquals(first.getUrl(), BrowserController.getInstance().getCurrentUrl());
	}
}
