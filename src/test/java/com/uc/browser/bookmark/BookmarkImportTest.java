package com.uc.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.uc.browser.bookmark.BookmarkSteps.*;
import static com.uc.start.Start.run;
import static com.uc.start.Start.top;

import android.content.Intent;
import android.widget.EditText;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.ActivityChooseFile;
import com.uc.platform.StorageInfo;
import com.uc.start.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.TabManager2;
import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;

/** Importing bookmarks from a file chosen in the file chooser, and saving them to a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarkImportTest {

	@Test
	public void importReadsTheChosenFileIntoAFolderAndSaveWritesItBack() throws Exception {
		File dir = Files.createTempDirectory("fav").toFile();
		Files.write(new File(dir, "old.html").toPath(),
				"<a href=\"http://127.0.0.1:9/x\">X</a><br>\n<a href=\"http://127.0.0.1:9/y\">Y</a>".getBytes());
		openPage();
		barItem(2);
		menu(65537); // import: the file chooser, answered as it answers a chosen file
		ShadowActivity activity = shadowOf(ActivityBrowser.getInstance());
		ShadowActivity.IntentForResult chooser = activity.getNextStartedActivityForResult();
		assertEquals(ActivityChooseFile.class.getName(), chooser.intent.getComponent().getClassName());
		// a file without links: "nothing to import", no folder
		Files.write(new File(dir, "none.html").toPath(), "<p>none</p>".getBytes());
		activity.receiveResult(chooser.intent, 12289, new Intent().putExtra("choose_file_path", dir.getPath()).putExtra("choose_file_name", "none.html"));
		run(500);
		assertEquals(ThemeResourceManager.getInstance().getString(441), ShadowToast.getTextOfLatestToast());
		assertEquals(0, TabManager2.getInstance().getFolders().size());
		Intent chosen = new Intent().putExtra("choose_file_path", dir.getPath()).putExtra("choose_file_name", "old.html");
		activity.receiveResult(chooser.intent, 12289, chosen);
		run(500);
		UrlItem2 folder = (UrlItem2) TabManager2.getInstance().getFolders().get(0);
		assertEquals("old.html", folder.getUrlTitle());
		assertEquals("[X http://127.0.0.1:9/x, Y http://127.0.0.1:9/y]", titles(TabManager2.getInstance().listBookmarks(folder)));

		// the same file again: a folder of that name exists; "replace" drops its bookmarks first
		TabManager2.getInstance().removeBookmark(folder, (UrlItem2) TabManager2.getInstance().listBookmarks(folder).get(0));
		TabManager2.getInstance().addBookmark(folder, bookmark("Z", "http://127.0.0.1:9/z"));
		activity.receiveResult(chooser.intent, 12289, chosen);
		run(500);
		Start.click(Start.find(top(), ThemeResourceManager.getInstance().getString(131)));
		run(500);
		folder = (UrlItem2) TabManager2.getInstance().getFolders().get(0);
		assertEquals("[X http://127.0.0.1:9/x, Y http://127.0.0.1:9/y]", titles(TabManager2.getInstance().listBookmarks(folder)));

		barItem(2);
		menu(65538); // save: a name dialog, then OK; the file holds the links import reads
		((EditText) Start.find(top(), "#bookmark_edit_item_dialog_value")).setText("mine.html");
		ok();
		String saved = new String(Files.readAllBytes(new File(StorageInfo.getInstance().getFavoritePath(), "mine.html").toPath()), "UTF-8");
		assertTrue(saved, saved.contains("<a href=\"http://127.0.0.1:9/x\">X</a><br>\n<a href=\"http://127.0.0.1:9/y\">Y</a>"));
	}

}
