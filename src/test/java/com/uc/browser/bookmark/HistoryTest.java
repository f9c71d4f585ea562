package com.uc.browser.bookmark;

import static com.uc.browser.bookmark.BookmarkSteps.*;
import static com.uc.start.Start.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.start.Start;
import com.uc.widget.FoldGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import unnamed.AppContext;
import unnamed.BrowsingHistoryManager;
import unnamed.StatKeys;
import unnamed.UrlItem2;

/** The history page (menu entry 405): the visited pages listed under today, opened, shared, deleted, cleared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {

	@Test
	public void visitedPagesAreListedOpenedDeletedAndCleared() {
		Start.launchClear();
		visit("http://127.0.0.1:9/a.html", "A");
		visit("http://127.0.0.1:9/b.html", "B");
		BookmarkPageView page = openHistory();
		assertEquals(3, rows(page).size()); // today, yesterday, older
		longPress(page, 0); // opens today's group: b, then a
		assertTrue(((FoldGroup) rows(page).get(0)).expanded);
		assertEquals(2, ((FoldGroup) rows(page).get(0)).getChildren().size());

		tap(page, 2);
		assertEquals("http://127.0.0.1:9/a.html", BrowserController.getInstance().getCurrentWindow().getCurrentUrl());

		page = openHistory();
		longPress(page, 1);
		menu(196610); // share b
		Intent send = shadowOf(ActivityBrowser.getInstance()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://127.0.0.1:9/b.html")); // title, address
		longPress(page, 1);
		menu(196611); // delete b
		ArrayList left = BrowsingHistoryManager.getInstance().getBrowsingHistory();
		assertEquals("http://127.0.0.1:9/a.html", ((UrlItem2) left.get(0)).getUrlAddress());
		assertEquals(1, left.size());

		barItem(3); // clear
		ok();
		assertEquals(0, BrowsingHistoryManager.getInstance().getBrowsingHistory().size());
		assertEquals(0, rows(page).size());
	}

	@Test
	public void enginePagesAreListedNewestFirst() throws Exception {
		File pages = Files.createTempDirectory("pages").toFile();
		Files.write(new File(pages, "one.wml").toPath(), "<?xml version=\"1.0\"?><wml><card id=\"a\" title=\"One\"><p>1</p></card></wml>".getBytes("UTF-8"));
		Files.write(new File(pages, "two.xhtml").toPath(), "<?xml version=\"1.0\"?><html><head><title>Two</title></head><body><p>2</p></body></html>".getBytes("UTF-8"));
		StandInServer server = new StandInServer(0, pages);
		try {
			ActivityController<ActivityBrowser> app = Start.launchClear();
			String address = "http://127.0.0.1:" + server.getPort() + "/";
			for (String name : new String[] {"one.wml", "two.xhtml"}) {
				app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address + name)).addCategory(Intent.CATEGORY_BROWSABLE)
						.setClassName(app.get(), ActivityBrowser.class.getName()));
				// the page engine loads it on its own thread; its title tells the window it loaded
				Start.await(() -> titles(BrowsingHistoryManager.getInstance().getBrowsingHistory()).contains(address + name));
			}
			assertEquals("[Two " + address + "two.xhtml, One " + address + "one.wml]",
					titles(BrowsingHistoryManager.getInstance().getBrowsingHistory()));
		} finally {
			server.stop();
		}
	}

	/** What the page's WebView does for a load: starts it, gets its title, reaches 100. */
	private static void visit(String url, String title) {
		BrowserController.postUiMessageSimple(StatKeys.MSG_OPEN_URL, url);
		run(500);
		WebView view = BrowserController.getInstance().getCurrentWindow().getZoomView();
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		run(500);
	}

	private static BookmarkPageView openHistory() {
		Start.menuItem(405);
		return (BookmarkPageView) AppContext.getNavigator().getTopView();
	}
}
