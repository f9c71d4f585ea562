package com.uc.browser.bookmark;

import static com.uc.start.Start.run;
import static com.uc.start.Start.top;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.uc.browser.BarLayout;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.start.Start;
import com.uc.widget.BaseWidget;
import com.uc.widget.FoldableContainer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import unnamed.AppContext;
import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;

/** The bookmark tests' hands: the started app's bookmarks page, its bar, menus, rows and dialogs. */
final class BookmarkSteps {
	private BookmarkSteps() {
	}

	/** Starts the app and opens the bookmarks page. */
	static BookmarkPageView openPage() {
		Start.launchClear();
		return bookmarksItem();
	}

	/** Taps the bottom bar's bookmarks item (drawn on its canvas) where the bar places it. */
	static BookmarkPageView bookmarksItem() {
		com.uc.widget.TabBar bar = BrowserController.getInstance().getMainBarMenu();
		Point at = bar.locateItem(10073);
		int[] barAt = new int[2];
		BrowserController.getInstance().browserView.getControlBar().getLocationOnScreen(barAt);
		touch(Start.windows().get(0), barAt[0] + at.x + 10, barAt[1] + at.y, 50);
		run(500);
		return (BookmarkPageView) AppContext.getNavigator().getTopView();
	}

	/** The page's more item (bar item 2), then its add entry, the fields, and the dialog's confirm. */
	static void add(String title, String url) {
		barItem(2);
		menu(65539);
		EditableDialog d = (EditableDialog) AppContext.getNavigator().getTopView();
		d.titleEdit.setText(title);
		d.urlEdit.setText(url);
		confirm(d);
	}

	static void confirm(EditableDialog d) {
		BarLayout bar = (BarLayout) d.findViewById(R.id.confirm_istoggle_titleBar);
		Point at = bar.bar.locateItem(76);
		int[] xy = new int[2];
		bar.getLocationOnScreen(xy);
		touch(Start.windows().get(0), xy[0] + at.x + 10, xy[1] + at.y + 5, 50);
		run(500);
	}

	static void barItem(int id) {
		BookmarkPageView p = page();
		Point at = p.getMainBarPage().getItemLocation(id);
		touch(p, at.x + 10, p.getHeight() - p.getBarHeight() + at.y + 2, 50);
		run(300);
	}

	static BookmarkPageView page() {
		return (BookmarkPageView) AppContext.getNavigator().getTopView();
	}

	/** Taps the popup menu's entry with this id (its text from the menu table). */
	static void menu(int id) {
		android.view.MenuItem item = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(page(), "contextMenu"),
				"findItem", ReflectionHelpers.ClassParameter.from(int.class, id));
		Start.click(Start.find(top(), item.getTitle().toString()));
		run(500);
	}

	static void ok() {
		Start.click(Start.find(top(), ThemeResourceManager.getInstance().getString(20)));
		run(500);
	}

	static void type(String text) {
		((EditText) Start.find(top(), "#bookmark_title_dialog_value")).setText(text);
	}

	/** The rows of the shown list (the selected tab's). */
	static List<BaseWidget> rows(BookmarkPageView page) {
		FoldableContainer list = ReflectionHelpers.getField(page.tabContainer,
				page.tabContainer.getSelectedIndex() == 0 ? "bookmarkList" : "historyList");
		return ReflectionHelpers.callInstanceMethod(list, "getChildren");
	}

	/** Where row i is on the page: under the tabs (40 dp), rows one above the other. */
	static Point row(BookmarkPageView page, int i) {
		int y = Math.round(40 * page.getResources().getDisplayMetrics().density);
		List<BaseWidget> rows = rows(page);
		for (int j = 0; j < i; j++) {
			y += rows.get(j).getHeight();
		}
		return new Point(page.getWidth() / 2, y + rows.get(i).getHeight() / 2);
	}

	static void tap(BookmarkPageView page, int i) {
		Point p = row(page, i);
		touch(page.tabContainer, p.x, p.y, 50);
		run(500);
	}

	static void longPress(BookmarkPageView page, int i) {
		Point p = row(page, i);
		touch(page.tabContainer, p.x, p.y, 800);
	}

	static UrlItem2 bookmark(String title, String url) {
		UrlItem2 item = new UrlItem2();
		item.setUrlTitle(title);
		item.setUrlAddress(url);
		return item;
	}

	static String titles(ArrayList items) {
		List<String> out = new ArrayList<>();
		for (Object o : items) {
			UrlItem2 item = (UrlItem2) o;
			out.add(item.isDir() ? item.getUrlTitle() : item.getUrlTitle() + " " + item.getUrlAddress());
		}
		return out.toString();
	}

	static void touch(View v, float x, float y, long hold) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		run(hold);
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + hold, MotionEvent.ACTION_UP, x, y, 0));
		Start.settle();
	}
}
