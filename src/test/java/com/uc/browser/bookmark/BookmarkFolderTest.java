package com.uc.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static com.uc.browser.bookmark.BookmarkSteps.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.TabManager2;

/** Making, renaming and deleting a bookmark folder on the bookmarks page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarkFolderTest {

	@Test
	public void makeRenameAndDeleteAFolder() {
		BookmarkPageView page = openPage();
		barItem(2);
		menu(65540); // new folder
		type("Work");
		ok();
		assertEquals("[Work]", titles(TabManager2.getInstance().getFolders()));
		assertEquals(1, rows(page).size());

		longPress(page, 0);
		menu(131078); // rename
		type("Play");
		ok();
		assertEquals("[Play]", titles(TabManager2.getInstance().getFolders()));

		longPress(page, 0);
		menu(131079); // delete
		ok();
		assertEquals("[]", titles(TabManager2.getInstance().getFolders()));
		assertEquals(0, rows(page).size());
	}
}
