package com.uc.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.uc.start.Start.run;
import static com.uc.start.Start.top;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.browser.UCSeekBar;
import com.uc.feedback.view.FeedbackSubmitView;
import com.uc.start.Start;
import com.uc.widget.tabbar.TabWidget;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;
import unnamed.BrowsingHistoryManager;
import unnamed.LazyDialogSetting;
import unnamed.Settings2;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;

/**
 * The settings pages as a user reaches them: opened from the menu, rows tapped where the list draws
 * them, choices made in their dialogs; each change lands in Settings2 and where it takes effect.
 * The screen is tall so that every row of a page is on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h1600dp")
public class SettingsTest {

	private ActivityBrowser activity;

	@Before
	public void launch() {
		activity = Start.launchHome().get();
		openSettings();
	}

	/** The settings record is a static of the app: the next test starts from the stored defaults. */
	@After
	public void forgetSettings() {
		ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
	}

	@Test
	public void opensFromTheMenuAndBackLeaves() {
		assertEquals(AppConfig.KEY_FONT, rows(page().getCurrentGroup()).get(1).getKey());
		key(KeyEvent.KEYCODE_BACK);
		assertNull(page());
	}

	@Test
	public void rootChoicesAreStoredAndApplied() {
		tapRow(AppConfig.KEY_ORIENTATION);
		choose(1);
		assertEquals(1, AppConfig.getOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		tapRow(AppConfig.KEY_CACHE_MODE);
		choose(0);
		assertEquals(0, settings().getImageQuality());
		assertTrue(row(AppConfig.KEY_CACHE_MODE).toString().endsWith(" option 1]"));
	}

	@Test
	public void downloadPageStoresLimitAndPath() {
		tapRow(621);
		tapRow(AppConfig.KEY_DOWNLOAD_LIMIT);
		choose(3);
		assertEquals(4, settings().getDownloadTaskCount());
		tapRow(622);
		SettingItem path = rows(page().getCurrentGroup()).get(0);
		tapRow(path.getKey());
		assertEquals(path.toString(), "[" + path.getTitle() + ", " + settings().getDownloadDefaultPath() + "]");
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("[" + row(622).getTitle() + ", " + path.getTitle() + "]", row(622).toString());
	}

	@Test
	public void browsingPageStoresPreReadAndCompression() {
		tapRow(614);
		tapRow(AppConfig.KEY_PRE_READ);
		choose(2);
		assertEquals(3, settings().getPreReadFlag());
		boolean compress = settings().isWapCompressTransit();
		tapRow(AppConfig.KEY_WAP_COMPRESS);
		assertEquals(!compress, settings().isWapCompressTransit());
	}

	@Test
	public void pageKeysAndBars() {
		tapRow(619);
		tapRow(630);
		boolean novel = settings().isNovelMode();
		tapRow("PAGE_SCROLL_SET0");
		assertEquals(!novel, settings().isNovelMode());
		// the page-key switch enables the row that places the keys, and the row stores its choice
		assertFalse(row(AppConfig.KEY_PAGE_UP_DOWN).isEnabled());
		tapRow("PAGE_SCROLL_SET2");
		assertTrue(row(AppConfig.KEY_PAGE_UP_DOWN).isEnabled());
		tapRow(AppConfig.KEY_PAGE_UP_DOWN);
		choose(0);
		assertEquals(1, settings().getPageUpLocation());
	}

	@Test
	public void volumeKeysSwitchedTwiceStoreWhatTheRowShows() {
		tapRow(619);
		tapRow(630);
		boolean on = AppConfig.getPageScrollFlag1();
		tapRow("PAGE_SCROLL_SET1");
		tapRow("PAGE_SCROLL_SET1");
		assertEquals(on, AppConfig.getPageScrollFlag1());
		assertEquals(on, checked("PAGE_SCROLL_SET1"));
	}

	@Test
	public void hiddenBottomBarFollowsPageScrolls() {
		tapRow(619);
		tapRow(AppConfig.KEY_HIDE_BOTTOM_BAR);
		assertTrue(settings().isHideBottomBarWhenScrolling());
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_BACK);
		BrowserController.postUiMessageSimple(StatKeys.MSG_OPEN_URL, "http://127.0.0.1:9/a.html");
		Start.settle();
		View web = BrowserController.getInstance().getCurrentWindow().getZoomView();
		View bar = activity.findViewById(R.id.control_bar);
		web.scrollTo(0, 10);
		web.scrollTo(0, 300);
		run(1000);
		assertEquals(-bar.getHeight(), bar.getScrollY());
		assertTrue(bar.getHeight() > 0);
		web.scrollTo(0, 100);
		run(1000);
		assertEquals(0, bar.getScrollY());
	}

	@Test
	public void switchesAreStoredAndShownOnTheNextOpen() {
		boolean push = settings().isNotificationPush();
		tapRow(AppConfig.KEY_NOTIFICATION_PUSH);
		tapRow(AppConfig.KEY_NIGHT_MODE);
		assertEquals(!push, settings().isNotificationPush());
		assertEquals(1, settings().getUserSwitch());
		key(KeyEvent.KEYCODE_BACK);
		openSettings();
		assertTrue(row(AppConfig.KEY_NIGHT_MODE).toString(), checked(AppConfig.KEY_NIGHT_MODE));
		assertEquals(!push, checked(AppConfig.KEY_NOTIFICATION_PUSH));
	}

	@Test
	public void brightnessRowInNightModeSetsTheWindowBrightness() throws Exception {
		key(KeyEvent.KEYCODE_BACK);
		// the night skin an earlier download left (the bundled skin's data, ending with the file's length), then night mode from the menu
		byte[] skin = Files.readAllBytes(Paths.get("src/main/assets/theme/UCSkin.uct"));
		Path night = Files.createDirectories(Paths.get(ThemeResourceManager.getNightThemePath()).getParent()).resolve("night.uct");
		Files.write(night, ByteBuffer.allocate(skin.length + 8).put(skin).putLong(skin.length + 8).array());
		Start.menuItem(510);
		assertTrue(ActivityBrowser.isNightMode());
		openSettings();
		tapRow(LazyDialogSetting.class);
		SeekBar bar = Start.find(top(), UCSeekBar.class);
		long now = SystemClock.uptimeMillis();
		int y = bar.getHeight() / 2;
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 4, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 3 / 4, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4, y, 0));
		// the slide previews on the window, OK stores it (both 25 above the bar's position, of 255)
		assertTrue(bar.getProgress() > bar.getMax() / 2);
		assertEquals((bar.getProgress() + 25) / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		Start.click(Start.find(top(), "OK"));
		Start.settle();
		assertEquals(bar.getProgress() + 25, settings().getBrightness());
	}

	@Test
	public void clearDataClearsTheTickedKindsAndKeepsTheTicks() {
		BrowsingHistoryManager.getInstance().addBlockedUrl("http://127.0.0.1/b");
		CookieManager.getInstance().setCookie("http://127.0.0.1/", "a=b");
		tapRow(AppConfig.KEY_CLEAR_DATA);
		// every kind starts ticked; form data and history (the last two) are unticked here
		choose(3);
		choose(4);
		Start.click(Start.find(top(), "OK"));
		Start.settle();
		assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
		assertFalse(BrowsingHistoryManager.getInstance().getBlockedUrls().isEmpty());
		assertEquals(1 | 2 | 4, settings().getClearOptionFlag() & 31);
		tapRow(AppConfig.KEY_CLEAR_DATA);
		ListView kinds = list();
		assertTrue(kinds.isItemChecked(2));
		assertFalse(kinds.isItemChecked(3));
	}

	@Test
	public void resetRestoresTheDefaults() {
		tapRow(AppConfig.KEY_FONT);
		choose(2);
		tapRow(AppConfig.KEY_ORIENTATION);
		choose(1);
		Start.click(Start.find(page(), "#SettingScreenPageBottom"));
		Start.settle();
		Start.click(Start.find(top(), "OK"));
		Start.settle();
		assertEquals(-1, settings().getFont());
		assertEquals(0, AppConfig.getOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertTrue(row(AppConfig.KEY_FONT).toString().endsWith(" option 1]"));
	}

	@Test
	public void defaultBrowserRowAsksTheSystemAndLeaves() {
		tapRow("pref_key_default_browser");
		Intent asked = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, asked.getAction());
		assertEquals("http", asked.getData().getScheme());
		assertNull(page());
	}

	@Test
	public void helpFeedbackAndStoreRowsOpenTheirPages() {
		tapRow(AppConfig.KEY_HELP_GO);
		assertNull(page());
		com.uc.browser.WebViewJUC juc = ReflectionHelpers.getField(BrowserController.getInstance().getCurrentWindow(), "jucView");
		// the help page loads into the page engine's view behind the shown one
		assertEquals("ext:lp:lp_help", ReflectionHelpers.getField(juc, "lastUrl"));
		openSettings();
		tapRow(AppConfig.KEY_GOOGLE_PLAY);
		assertEquals("http://127.0.0.1:9/store/apps/details?id=com.uc.browser.en", BrowserController.getInstance().getCurrentUrl());
		openSettings();
		tapRow(AppConfig.KEY_FEEDBACK_CENTER);
		List<View> shown = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), FeedbackSubmitView.class, shown);
		assertFalse(shown.isEmpty());
	}

	/** The menu key, then settings (item 479) on the menu's second page. */
	private void openSettings() {
		key(KeyEvent.KEYCODE_MENU);
		View menu = top();
		((TabWidget) Start.find(menu, "#menu_tab_widget")).setCurrentTab(1, false);
		Start.settle();
		Start.click(Start.find(menu, "text 479"));
		run(1000);
		assertNotNull(page());
	}

	private static Settings2 settings() {
		return AppConfig.getSettings();
	}

	private void key(int code) {
		View screen = activity.getWindow().getDecorView();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		run(1000);
	}

	/** The settings page on top, or null. */
	private SettingScreenPageView page() {
		List<View> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), SettingScreenPageView.class, found);
		return found.isEmpty() ? null : (SettingScreenPageView) found.get(found.size() - 1);
	}

	private static void collect(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), type, found);
		}
	}

	/** The page's rows as its list shows them: a header's rows right after it. */
	private static List<SettingItem> rows(SettingGroup group) {
		List<SettingItem> rows = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			rows.add(group.getChild(i));
			if (group.getChild(i) instanceof SettingHeader) {
				rows.addAll(rows((SettingHeader) group.getChild(i)));
			}
		}
		return rows;
	}

	/** The row with that key or class, or the sub page row with that title id. */
	private SettingItem row(Object which) {
		for (SettingItem row : rows(page().getCurrentGroup())) {
			if (which.equals(row.getKey()) || which.equals(row.getClass()) || row instanceof SettingGroup && which.equals(((SettingGroup) row).getTextColor())) {
				return row;
			}
		}
		throw new AssertionError("no row " + which);
	}

	private boolean checked(String key) {
		return ReflectionHelpers.getField(row(key), "checked");
	}

	/** Taps the row where the list draws it: rows follow each other below the list's top padding. */
	private void tapRow(Object which) {
		View list = page().findViewById(R.id.SettingScreenView);
		int y = list.getResources().getDimensionPixelSize(R.dimen.setting_list_controller_top_padding);
		SettingItem target = row(which);
		for (SettingItem row : rows(page().getCurrentGroup())) {
			if (row == target) {
				long now = SystemClock.uptimeMillis();
				y += row.getHeight() / 2;
				list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, y, 0));
				list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 160, y, 0));
				run(1000);
				return;
			}
			y += row.getHeight();
		}
	}

	private static ListView list() {
		List<View> lists = new ArrayList<>();
		collect(top(), ListView.class, lists);
		return (ListView) lists.get(0);
	}

	/** Picks the entry at that position in the choice dialog on top. */
	private static void choose(int position) {
		Start.click(list().getChildAt(position));
		Start.settle();
	}
}
