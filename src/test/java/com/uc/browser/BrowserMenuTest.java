package com.uc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.uc.browser.winmgr.MultiWindowDialog;
import com.uc.browser.winmgr.MultiWindowListLayout;
import com.uc.start.Start;
import com.uc.widget.TabBar;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.SelectableList;
import unnamed.StatKeys;

/**
 * The main menu (BrowserMenuDialog) and the bottom bar, as a user reaches them from the started
 * app: each entry opens its screen or flips its setting (My Video's new badge goes once it is
 * opened), full screen swaps the bars, the page's save and share, exit, and the window list (open,
 * switch, close windows; Back and the windows item close it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserMenuTest {

	@Test
	public void entriesOpenTheirScreens() {
		Shell.launch();
		AppConfig.getInstance().setHasNewFeedbackReply(true); // as a video scan that finds a new video does
		assertEquals(View.VISIBLE, badge(471));
		int[] items = {471, 405, 462, 479, 477};
		String[] screens = {"MyVideoTabLayout", "BookmarkPageView", "DownloadTabLayout", "SettingScreenPageView", "FeedbackSubmitView"};
		for (int i = 0; i < items.length; i++) {
			Start.menuItem(items[i]);
			assertEquals(screens[i], AppContext.getNavigator().getTopView().getClass().getSimpleName());
			Start.key(KeyEvent.KEYCODE_BACK);
			Start.run(500);
			assertSame(BrowserController.getInstance().browserView, AppContext.getNavigator().getTopView());
		}
		assertEquals(View.GONE, badge(471)); // My Video was opened: no longer new
	}

	@Test
	public void togglesFullScreenAndModes() {
		View screen = Shell.launch();
		AppConfig.getSettings().setBrowserMode(-1); // as a fresh install stores it: none
		Start.menuItem(684);
		assertTrue(BrowserController.isSpeedModeOn());
		Start.menuItem(684);
		assertTrue(!BrowserController.isSpeedModeOn());
		boolean option = AppConfig.getSettings().isOptionEnabled();
		Start.menuItem(526);
		assertEquals(!option, AppConfig.getSettings().isOptionEnabled());

		BrowserController.postUiMessageSimple(StatKeys.MSG_OPEN_URL, "http://127.0.0.1:9/a.html");
		Start.settle();
		Start.menuItem(393);
		assertEquals(View.GONE, screen.findViewById(R.id.control_bar).getVisibility());
		ViewControlBarFullScreen full = ReflectionHelpers.getField(BrowserController.getInstance(), "controlDialog");
		assertTrue(full.isShowing());
		full.onSelect(10067); // its reload item
		Start.settle();
		assertEquals(1, shadowOf(Shell.window().zoomView).getReloadInvocations());
		Start.menuItem(393);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.control_bar).getVisibility());
	}

	@Test
	public void pageIsSavedSharedAndTheAppExits() {
		Shell.launch();
		BrowserController.postUiMessageSimple(StatKeys.MSG_OPEN_URL, "http://127.0.0.1:9/a.html");
		Start.settle();
		WebView web = Shell.window().zoomView;
		// while it loads, the menu's save waits for the page
		Start.key(KeyEvent.KEYCODE_MENU);
		assertTrue(!Start.find(Start.top(), "#left_button").isEnabled());
		Start.key(KeyEvent.KEYCODE_BACK);
		Shell.loaded(web, "A");
		// the menu's save button: the page goes to the downloads
		Start.key(KeyEvent.KEYCODE_MENU);
		Start.click(Start.top().findViewById(R.id.left_button));
		Start.run(500);
		assertNotNull(Start.find(Start.top(), "a.html"));
		Start.key(KeyEvent.KEYCODE_BACK);

		Start.menuItem(658);
		Start.click(Start.find(Start.top(), web.getContext().getString(R.string.shell_share_link)));
		Intent chooser = shadowOf(ActivityBrowser.getInstance()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:9/a.html"));

		AppConfig.getInstance().setExitConfirm(true);
		Start.menuItem(476);
		Start.click(Start.find(Start.top(), web.getContext().getString(android.R.string.ok)));
		assertTrue(ActivityBrowser.getInstance().isFinishing());
		Shell.app.destroy(); // as the system ends it: what the page left queued reaches no destroyed controller
		Start.run(1000);
	}

	@Test
	public void menuBarOpensTheAddressPanel() {
		Shell.launch();
		Start.key(KeyEvent.KEYCODE_MENU); // the menu's own bar slides in over the main one
		View bar = Start.find(Start.top(), "#menu_page");
		int[] at = new int[2];
		bar.getLocationOnScreen(at);
		Shell.touch(Start.top(), at[0] + 16, at[1] + bar.getHeight() / 2); // its address area, as the main bar's
		assertNotNull(Start.find(Start.top(), SearchWebView.class));
	}

	@After
	public void forgetTheExit() {
		ActivityBrowser.exiting = false; // static: the next test's app would take no input
	}

	@Test
	public void windowListOpensSwitchesAndClosesWindows() {
		View screen = Shell.launch();
		BrowserController controller = BrowserController.getInstance();
		BrowserController.postUiMessageSimple(StatKeys.MSG_OPEN_URL, "http://127.0.0.1:9/a.html");
		Start.settle();
		WindowUCWeb first = Shell.window();

		barItem(screen, 10078);
		Start.click(Start.find(Start.top(), "#addwindow"));
		Start.settle(); // the list's exit animation starts
		Start.run(500);
		assertEquals(2, controller.getWindowList().getCount());
		assertTrue(Shell.window().isWidgetActive());

		MultiWindowDialog list = windowList(screen);
		touchRow(0, false); // a tap on the first window's row: it becomes the current one, the list closes
		assertSame(first, Shell.window());
		assertTrue(!list.isShowing());

		windowList(screen);
		touchRow(0, true); // its close mark
		assertEquals(1, controller.getWindowList().getCount());
		assertTrue(Shell.window() != first);

		list = windowList(screen);
		Start.key(KeyEvent.KEYCODE_BACK); // Back closes it, after its exit animation
		Start.run(500);
		assertTrue(!list.isShowing());
		list = windowList(screen);
		barItem(screen, 10078); // so does the bar's windows item
		assertTrue(!list.isShowing());
	}

	/** The visibility of the menu entry's badge, as the menu shows it. */
	private static int badge(int id) {
		Start.key(KeyEvent.KEYCODE_MENU);
		Object menu = ReflectionHelpers.getField(BrowserController.getInstance(), "menuDialog");
		View item = (View) ReflectionHelpers.<Map<?, ?>>getField(menu, "menuItemViews").get(id);
		Start.key(KeyEvent.KEYCODE_BACK);
		return ReflectionHelpers.<View>getField(item, "badgeView").getVisibility();
	}

	/** Taps the bottom bar's item (drawn on its canvas) where the bar places it. */
	static void barItem(View screen, int id) {
		TabBar bar = BrowserController.getInstance().getMainBarMenu();
		Point at = bar.locateItem(id);
		int[] barAt = new int[2];
		BrowserController.getInstance().browserView.getControlBar().getLocationOnScreen(barAt);
		Shell.touch(screen, barAt[0] + at.x + 10, barAt[1] + at.y);
		Start.run(500);
	}

	/** Touches the window list's row (drawn on the list's canvas): its body, or the close mark at its right end. */
	private static void touchRow(int index, boolean closeMark) {
		MultiWindowListLayout layout = Start.find(Start.top(), MultiWindowListLayout.class);
		SelectableList rows = ReflectionHelpers.getField(layout, "listView");
		int slot = rows.getContentHeight() / rows.getChildCount(); // a row and the gap above it
		int[] at = new int[2];
		layout.getLocationOnScreen(at);
		int y = at[1] + layout.getHeight() - rows.getHeight() + (index + 1) * slot - rows.getChild(index).getHeight() / 2;
		Shell.touch(Start.top(), at[0] + (closeMark ? layout.getWidth() - 2 : layout.getWidth() / 2), y);
		Start.run(500);
	}

	/** The window list shown again from the bottom bar. */
	private static MultiWindowDialog windowList(View screen) {
		MultiWindowDialog dialog = ReflectionHelpers.getField(BrowserController.getInstance(), "windowDialog");
		if (dialog == null || !dialog.isShowing()) {
			barItem(screen, 10078);
			dialog = ReflectionHelpers.getField(BrowserController.getInstance(), "windowDialog");
		}
		return dialog;
	}
}
