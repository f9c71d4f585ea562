package com.uc.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;

/**
 * A held press on a web page (the system WebView): the menu that the window builds for what is
 * under the finger (MenuTables), and its items' actions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageMenuTest {
	private static final byte[] PIC = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
	private StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void linkOpensInANewWindow() throws Exception {
		WebView web = open();
		hold(web, WebView.HitTestResult.SRC_ANCHOR_TYPE, address("b.html"));
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getString(0x6f)));
		Start.settle();
		assertEquals(2, BrowserController.getInstance().getWindowList().getCount());
		assertEquals(address("b.html"), Shell.window().zoomView.getUrl());
	}

	@Test
	public void imageIsSaved() throws Exception {
		WebView web = open();
		hold(web, WebView.HitTestResult.IMAGE_TYPE, address("pic.png"));
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getString(0x58)));
		File saved = new File(AppConfig.getInstance().getDownloadPath(), "pic.png");
		Start.await(() -> saved.length() == PIC.length);
		assertArrayEquals(PIC, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void menuSharesThePageNotTheLinkHeldBefore() throws Exception {
		WebView web = open();
		hold(web, WebView.HitTestResult.SRC_ANCHOR_TYPE, address("b.html"));
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getString(0x57))); // copy the link
		Start.menuItem(658);
		Start.click(Start.find(Start.top(), web.getContext().getString(R.string.shell_share_link)));
		Intent chooser = shadowOf(ActivityBrowser.getInstance()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(address("a.html")));
	}

	private WebView open() throws Exception {
		File pages = Files.createTempDirectory("pages").toFile();
		Files.write(new File(pages, "pic.png").toPath(), PIC);
		server = new StandInServer(0, pages);
		Start.pointServers(RuntimeEnvironment.getApplication(), server.getPort());
		Shell.launch();
		BrowserController.postUiMessageSimple(StatKeys.MSG_OPEN_URL, address("a.html"));
		Start.settle();
		WebView web = Shell.window().zoomView;
		Shell.loaded(web, "A");
		return web;
	}

	private String address(String name) {
		return "http://127.0.0.1:" + server.getPort() + "/" + name;
	}

	/**
	 * A held press as the system gives it: the WebView's provider finds what lies under the finger
	 * (its hit test result) and, the finger still down, makes the view's long click.
	 */
	private static void hold(WebView web, int type, String extra) {
		WebView.HitTestResult hit = ReflectionHelpers.callConstructor(WebView.HitTestResult.class);
		ReflectionHelpers.callInstanceMethod(hit, "setType", ClassParameter.from(int.class, type));
		ReflectionHelpers.callInstanceMethod(hit, "setExtra", ClassParameter.from(String.class, extra));
		shadowOf(web).setHitTestResult(hit);
		long now = SystemClock.uptimeMillis();
		web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 200, 0));
		shadowOf(web).getOnLongClickListener().onLongClick(web);
		web.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 160, 200, 0));
		Start.settle();
	}
}
