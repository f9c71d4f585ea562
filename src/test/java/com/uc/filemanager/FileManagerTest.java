package com.uc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.start.Start;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.ThemeResourceManager;

/**
 * The file manager as the download screen's third tab shows it: browse into a folder and back,
 * the long-press menu's copy, cut, paste, rename, delete and details, the new-folder button, and
 * opening a file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileManagerTest {

	// the long-press menu's entries (MenuTables.QUATERNARY_TABLE labels) and the up row's label
	private static final String COPY = "text 90", CUT = "text 91", PASTE = "text 93", DELETE = "text 92",
			RENAME = "text 94", DETAILS = "text 89", UP = "file list adapter text";

	private ActivityBrowser activity;
	private File dir;

	@Before
	public void openFiles() throws Exception {
		activity = Start.launchHome().get();
		View screen = activity.getWindow().getDecorView();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		Start.settle();
		Start.click(Start.find(Start.top(), "text 462"));
		Start.settle();
		Start.click(Start.find(screen, "Files"));
		Start.settle();
		dir = adapter().getCurrentDir();
		// the storage folder is kept by the app between tests: each starts from the same files
		unnamed.FileUtils.deleteRecursive(dir);
		new File(dir, "sub").mkdirs();
		write(new File(dir, "sub/inner.txt"), "in");
		write(new File(dir, "a.txt"), "hello");
		adapter().refresh();
		Start.settle();
	}

	@Test
	public void browsesIntoAFolderAndBack() {
		tap("sub");
		assertEquals(new File(dir, "sub"), adapter().getCurrentDir());
		assertNotNull(Start.find(list(), "inner.txt"));
		tap(UP);
		assertEquals(dir, adapter().getCurrentDir());
	}

	@Test
	public void copyThenPasteIntoAFolder() throws Exception {
		menu("a.txt", COPY);
		menu("sub", PASTE);
		Start.await(() -> "hello".equals(read(new File(dir, "sub/a.txt")))); // copied on its own thread
		assertTrue(new File(dir, "a.txt").exists());
	}

	@Test
	public void pasteNeedsACopyAndAFolderIsNotCopiedIntoItself() {
		Start.longPress(Start.find(list(), "sub"));
		assertNull(Start.find(Start.top(), PASTE));
		Start.click(Start.find(Start.top(), COPY));
		Start.settle();
		menu("sub", PASTE);
		assertEquals(ThemeResourceManager.getInstance().getString(159), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new File(dir, "sub").list().length);
	}

	@Test
	public void cutThenPasteMovesTheFile() throws Exception {
		menu("a.txt", CUT);
		menu("sub", PASTE);
		assertEquals("hello", read(new File(dir, "sub/a.txt")));
		assertFalse(new File(dir, "a.txt").exists());
	}

	@Test
	public void aFolderMovesIntoASiblingWhoseNameStartsWithItsOwn() {
		new File(dir, "sub2").mkdirs();
		adapter().refresh();
		Start.settle();
		menu("sub", CUT);
		menu("sub2", PASTE);
		assertEquals("in", read(new File(dir, "sub2/sub/inner.txt")));
	}

	@Test
	public void aReplaceWhoseCopyFailsKeepsTheFile() throws Exception {
		write(new File(dir, "sub/a.txt"), "old");
		menu("a.txt", CUT);
		menu("sub", PASTE); // the name is taken there: the replace question
		unnamed.FileUtils.deleteRecursive(new File(dir, "sub")); // the target goes away, so the copy fails
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getString(211)));
		Start.settle();
		assertEquals("hello", read(new File(dir, "a.txt")));
	}

	@Test
	public void aFolderReplacedByAMoveTakesItsFiles() throws Exception {
		new File(dir, "dst/sub").mkdirs();
		write(new File(dir, "dst/sub/inner.txt"), "old");
		adapter().refresh();
		Start.settle();
		menu("sub", CUT);
		menu("dst", PASTE); // a sub is there already: the replace question
		Start.click(Start.find(Start.top(), ThemeResourceManager.getInstance().getString(211)));
		Start.settle();
		assertEquals("in", read(new File(dir, "dst/sub/inner.txt")));
	}

	@Test
	public void renameDeleteAndDetails() throws Exception {
		menu("a.txt", RENAME);
		((EditText) Start.find(Start.top(), "#file_name")).setText("b.txt");
		confirm();
		assertEquals("hello", read(new File(dir, "b.txt")));
		menu("b.txt", DETAILS);
		assertNotNull(Start.find(Start.top(), new File(dir, "b.txt").getPath()));
		confirm();
		menu("b.txt", DELETE);
		confirm();
		assertFalse(new File(dir, "b.txt").exists());
	}

	@Test
	public void newFolderFromTheBottomButton() {
		Start.click(Start.find(activity.getWindow().getDecorView(), "#file_bottom_back_button"));
		Start.settle();
		((EditText) Start.find(Start.top(), "#file_name")).setText("made");
		confirm();
		assertTrue(new File(dir, "made").isDirectory());
	}

	@Test
	public void opensAFile() {
		tap("a.txt");
		assertEquals("file://" + new File(dir, "a.txt").getPath(), BrowserController.getInstance().getCurrentUrl());
	}

	private FileListAdapter adapter() {
		return (FileListAdapter) list().getAdapter();
	}

	private ListView list() {
		return (ListView) Start.find(activity.getWindow().getDecorView(), FileManagerLayout.class).findViewById(1048577);
	}

	private void tap(String name) {
		Start.click(Start.find(list(), name));
		Start.settle();
	}

	private void menu(String name, String entry) {
		Start.longPress(Start.find(list(), name));
		Start.click(Start.find(Start.top(), entry));
		Start.settle();
	}

	/** The positive button of the dialog on top. */
	private static void confirm() {
		Start.click(Start.find(Start.top(), "OK"));
		Start.settle();
	}

	/** The file's text, or null while there is none. */
	private static String read(File file) {
		try {
			return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (java.io.IOException none) {
			return null;
		}
	}

	private static void write(File file, String text) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
	}
}
