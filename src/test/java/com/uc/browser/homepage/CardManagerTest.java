package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static com.uc.start.Start.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.browser.BrowserController;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.start.Start;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import unnamed.CardConfigManager;

/**
 * A card's menu (its close button) pins it to the top; the card manager (the "add card" item
 * under the cards) lists the cards, and a card unchecked there is hidden from the home page, the
 * choice kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardManagerTest {

	private static ArrayList savedHiddenIds() {
		ReflectionHelpers.setStaticField(CardConfigManager.class, "instance", null);
		return CardConfigManager.getInstance().getHiddenIds(new ArrayList());
	}

	@Test
	public void cardMenuPinsAndManagerHidesAndKeepsIt() throws Exception {
		StandInServer server = cardServer();
		launch();
		await(() -> Start.find(screen, "Card story") != null);
		View cards = WidgetCenter.getInstance(null).getWidgetView();

		Start.click(Start.find(cards, "#humanity_card_title_close_button"));
		run(300);
		View menu = Start.top();
		Start.click(Start.find(menu, "home card presenter text"));
		run(300);
		assertTrue(CardConfigManager.getInstance().isInSortIds(11));

		View add = Start.find(cards, "add card item title view text");
		Start.click(((ViewGroup) add.getParent()).getChildAt(0));
		run(300);
		View manager = Start.find(screen, "card manager layout title bar text").getRootView();
		Start.click(Start.find(manager, "#check_box"));
		key(screen, KeyEvent.KEYCODE_BACK);
		run(300);
		assertNull(Start.find(screen, "card manager layout title bar text"));
		assertNull(Start.find(cards, "Card story"));
		// a new process reads the hidden ids from the store (written on a worker thread)
		await(() -> savedHiddenIds().contains(11));
		assertEquals(Arrays.asList(11), savedHiddenIds());

		// the manager's footer opens the "add card" page of the app's own server
		Start.click(((ViewGroup) Start.find(cards, "add card item title view text").getParent()).getChildAt(0));
		run(300);
		Start.click(Start.find(screen, "card manager layout footer text"));
		run(300);
		assertEquals("http://127.0.0.1:" + server.getPort() + "/card/add", BrowserController.getInstance().getCurrentUrl());
		server.stop();
	}

	@Test
	public void cardPinnedAfterARestartGoesAboveTheOnePinnedBefore() throws Exception {
		freshInstall(); // and the card order an earlier test left
		ReflectionHelpers.setStaticField(CardConfigManager.class, "instance", null);
		StandInServer server = cardServer("", "12:Sport");
		launch();
		await(() -> Start.find(screen, "Sport") != null);
		Start.click(Start.find(screen, "#humanity_card_title_close_button"));
		run(300);
		Start.click(Start.find(Start.top(), "home card presenter text"));
		run(300);
		launch(); // the next start places the pinned News first, as saved
		await(() -> Start.find(screen, "Sport") != null);
		WidgetCenter.getInstance(null).getWidgetView().scrollTo(0, 250); // Sport's header up, where its menu has room
		run(300);
		Start.click(Start.find((View) Start.find(screen, "Sport").getParent(), "#humanity_card_title_close_button"));
		run(300);
		Start.click(Start.find(Start.top(), "home card presenter text"));
		run(300);
		int[] sport = new int[2], news = new int[2];
		Start.find(screen, "Sport").getLocationOnScreen(sport);
		Start.find(screen, "News").getLocationOnScreen(news);
		assertTrue(sport[1] < news[1]);
		server.stop();
	}
}
