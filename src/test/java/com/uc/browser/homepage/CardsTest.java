package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static com.uc.start.Start.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.uc.browser.BrowserController;
import com.uc.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Content cards: the card list the config server sends becomes a card under the grid; its items'
 * data and pictures come from the addresses the card names; a tap on an item opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardsTest {

	@Test
	public void cardFromServerShowsItsDataAndOpensItsPage() throws Exception {
		StandInServer server = cardServer();
		launch();
		await(() -> Start.find(screen, "#image") != null && ((ImageView) Start.find(screen, "#image")).getDrawable() instanceof BitmapDrawable);
		assertTrue(Start.find(screen, "News") != null);
		assertTrue(((ImageView) Start.find(screen, "#image")).getDrawable() instanceof BitmapDrawable);
		Start.click(Start.find(screen, "Card story"));
		run(0);
		assertEquals("http://127.0.0.1:" + server.getPort() + "/story.html", BrowserController.getInstance().getCurrentUrl());
		server.stop();
	}
}
