package com.uc.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.uc.browser.bookmark.BookmarkSteps.*;

import android.content.Intent;

import com.uc.browser.ActivityBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppContext;
import unnamed.FavorStore;
import unnamed.TabManager2;

/** Adding, editing, deleting and sharing a bookmark on the bookmarks page, reached from the bottom bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarkEditTest {

	@Test
	public void addEditShareAndDeleteABookmark() {
		BookmarkPageView page = openPage();
		add("Page A", "http://127.0.0.1:9/a.html");
		assertEquals("[Page A http://127.0.0.1:9/a.html]", titles(TabManager2.getInstance().listBookmarks(null)));
		assertTrue(FavorStore.getFavoData()[0].contains("Page A,http://127.0.0.1:9/a.html")); // the engine's favourites see it
		assertEquals(1, rows(page).size());

		longPress(page, 0);
		menu(131075); // edit
		EditableDialog edit = (EditableDialog) AppContext.getNavigator().getTopView();
		edit.titleEdit.setText("Page B");
		confirm(edit);
		assertEquals("[Page B http://127.0.0.1:9/a.html]", titles(TabManager2.getInstance().listBookmarks(null)));

		longPress(page, 0);
		menu(131076); // share: the chooser over a text/plain send
		Intent send = shadowOf(ActivityBrowser.getInstance()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Page B http://127.0.0.1:9/a.html", send.getStringExtra(Intent.EXTRA_TEXT));

		longPress(page, 0);
		menu(131077); // delete
		ok();
		assertEquals("[]", titles(TabManager2.getInstance().listBookmarks(null)));
		assertEquals(0, rows(page).size());
	}

}
