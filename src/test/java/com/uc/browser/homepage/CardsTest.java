package com.uc.browser.homepage;

import static com.uc.browser.homepage.HomeSteps.*;
import static com.uc.start.Start.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gcm.AppUtils;
import com.uc.browser.BrowserController;
import com.uc.platform.DeviceInfo;
import com.uc.start.Start;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

import unnamed.BannerBean;
import unnamed.DataServiceStore;
import unnamed.LocalVideoRecord;

/**
 * Content cards: the card list the config server sends becomes a card under the grid; its items'
 * data and pictures come from the addresses the card names; a tap on an item opens its page, the
 * change button shows the next items. The banner it sent shows above the grid until its close
 * icon is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardsTest {

	@Before
	public void startAsANewInstall() {
		freshInstall();
	}

	@Test
	public void cardFromServerShowsItsDataAndOpensItsPage() throws Exception {
		// the list names News twice: the card after it comes still
		StandInServer server = cardServer(",{\"content\":\"Next story\",\"like\":\"7\"}", "11:News", "12:Sport");
		// a banner an earlier start's config brought, kept in the home page's store (a first start
		// runs two config fetches at once, which can drop it)
		DeviceInfo.init(RuntimeEnvironment.getApplication());
		BannerBean kept = new BannerBean();
		kept.parseFrom(banner("http://127.0.0.1:" + server.getPort() + "/promo.html"));
		DataServiceStore.createPlain().save("homepage", "banner", kept);
		launch();
		await(() -> Start.find(screen, "#image") != null && ((ImageView) Start.find(screen, "#image")).getDrawable() instanceof BitmapDrawable);
		assertTrue(Start.find(screen, "News") != null);
		await(() -> Start.find(screen, "Sport") != null);
		assertTrue(((ImageView) Start.find(screen, "#image")).getDrawable() instanceof BitmapDrawable);
		// the banner above the grid: a tap on its close icon closes it (and does not open it)
		View close = ((ViewGroup) Start.find(screen, "#page_snapshot").getParent()).getChildAt(1);
		tap(close, close.getWidth() / 2, close.getHeight() / 2);
		assertNull(Start.find(screen, "#page_snapshot"));
		assertEquals("ext:startpage", BrowserController.getInstance().getCurrentUrl());
		// the card's change button shows the next item, with the counter the first one had not, then the first again
		Start.click(Start.find(screen, "#humanity_card_body_button_change"));
		run(300);
		assertTrue(Start.find(screen, "Next story") != null && Start.find(screen, "7") != null);
		Start.click(Start.find(screen, "#humanity_card_body_button_change"));
		run(300);
		Start.click(Start.find(screen, "Card story"));
		run(0);
		assertEquals("http://127.0.0.1:" + server.getPort() + "/story.html", BrowserController.getInstance().getCurrentUrl());
		server.stop();
	}

	@Test
	public void lateImageOfAnEarlierItemStaysOffTheNextOne() throws Exception {
		// a text-beside-image card (type 207); its first item's picture host answers when the test lets it
		ServerSocket slow = new ServerSocket(0);
		String img = "http://127.0.0.1:" + slow.getLocalPort() + "/old.png";
		File pages = Files.createTempDirectory("side").toFile();
		StandInServer server = new StandInServer(0, pages);
		Files.write(new File(pages, "side.json").toPath(), ("{\"data\":[{\"content\":\"Old story\",\"img\":\"" + img
				+ "\"},{\"content\":\"New story\"}]}").getBytes("UTF-8"));
		LocalVideoRecord cards = new LocalVideoRecord(0, "", 1);
		cards.setField(2, "", 12, "<ucfs><ucf id=\"13\" title=\"Side\" style=\"011\">[{\"type\":207,\"id\":5,\"url\":\"http://127.0.0.1:"
				+ server.getPort() + "/side.json?m=5\"}]</ucf></ucfs>");
		Start.send(server, "PUT", "/us/item/lp_navi_card_mini", cards.toBytes());
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		launch();
		await(() -> Start.find(screen, "Old story") != null);
		Start.click(Start.find(screen, "#humanity_card_body_button_change"));
		run(300);
		assertTrue(Start.find(screen, "New story") != null);
		try (Socket picture = slow.accept()) { // only now the first item's picture comes
			BufferedReader request = new BufferedReader(new InputStreamReader(picture.getInputStream()));
			while (!request.readLine().isEmpty()) { }
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			picture.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + png.size() + "\r\n\r\n").getBytes());
			png.writeTo(picture.getOutputStream());
		}
		await(() -> new File(DeviceInfo.getInstance().getDataDir() + "/nav_cards_img/" + AppUtils.md5(img)).exists());
		run(300);
		assertFalse(((ImageView) Start.find(screen, "#image_2")).getDrawable() instanceof BitmapDrawable);
		server.stop();
	}

	/** leftnav_banner: one banner (a picture and its link) shown from an hour ago to a day on. */
	private static byte[] banner(String url) {
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
		int now = (int) (System.currentTimeMillis() / 1000);
		LocalVideoRecord root = new LocalVideoRecord(0, "", 1);
		LocalVideoRecord list = new LocalVideoRecord(1, "", 1);
		LocalVideoRecord banner = new LocalVideoRecord(0, "", 1);
		banner.setField(2, "", 13, url.getBytes());
		banner.setField(3, "", 13, picture.toByteArray());
		banner.setField(5, "", 1, now - 3600);
		banner.setField(6, "", 1, now + 86400);
		list.mergeFrom(banner);
		root.addField(list);
		return root.toBytes();
	}
}
