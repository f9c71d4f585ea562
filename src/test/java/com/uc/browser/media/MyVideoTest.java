package com.uc.browser.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.mediaplayer.MediaPlayerTest;
import com.uc.browser.mediaplayer.UcMediaPlayerActivity;
import com.uc.start.Start;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LocalVideoItem;
import unnamed.LocalVideoManager;
import unnamed.ScanManager;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;
import unnamed.VideoLocalStore;

/** My Video from the menu: the scans find the videos the media store lists; play, rename, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyVideoTest {
	File movies;
	ContentProvider media;

	/** The system's media store: one files table, queried, updated and deleted from as the platform's is. */
	public static class MediaStoreTable extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table files (_id integer primary key, _data, title, _display_name, mime_type, media_type, _size, date_modified, duration)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query("files", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update("files", values, selection, args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("files", selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** A fresh browser process (nothing an earlier test's app kept), with a media store and a Movies folder. */
	@Before
	public void freshProcess() {
		new MediaPlayerTest().freshProcess();
		ReflectionHelpers.setStaticField(LocalVideoManager.class, "store", null);
		ReflectionHelpers.setStaticField(ScanManager.class, "firstScan", true);
		ReflectionHelpers.<Map<?, ?>>getField(ScanManager.getInstance(), "scanRequests").clear();
		media = Robolectric.setupContentProvider(MediaStoreTable.class, "media");
		movies = new File(Environment.getExternalStorageDirectory(), "Movies");
		movies.mkdirs();
	}

	/** A file of that size in Movies, listed in the media store as a video (as the media scanner lists it). */
	File video(String name, int size) throws Exception {
		File file = new File(movies, name);
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(size);
		}
		ContentValues row = new ContentValues();
		row.put("_data", file.getPath());
		row.put("title", name.substring(0, name.indexOf('.')));
		row.put("_display_name", name);
		row.put("media_type", 3);
		row.put("_size", size);
		media.insert(Uri.parse("content://media/external/file"), row);
		return file;
	}

	@Test
	public void myVideoListsPlaysRenamesDeletes() throws Exception {
		video("clip.mp4", 300 * 1024);
		video("other.mp4", 300 * 1024);
		video("tiny.mp4", 100 * 1024);
		video("gone.mp4", 300 * 1024).delete();
		ActivityBrowser browser = Start.launchHome().get();
		// the start-up scans (media store, then the download folders) keep the whole videos that exist (saved on a worker thread)
		Start.await(() -> scansDone() && new HashSet<>(uris(new VideoLocalStore())).equals(new HashSet<>(Arrays.asList(path("clip.mp4"), path("other.mp4")))));
		BrowserController.sendUiMessage(StatKeys.OPEN_MY_VIDEO);
		Start.settle();
		View screen = browser.getWindow().getDecorView();

		// a tap plays the file in the app's player; the list keeps it as played
		Start.click(Start.find(screen, "clip.mp4"));
		Intent play = shadowOf(browser).getNextStartedActivity();
		assertEquals(UcMediaPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(path("clip.mp4"), play.getStringExtra("video_url"));
		Start.await(() -> played(new VideoLocalStore()).equals(Arrays.asList(path("clip.mp4"))));

		// a long press opens edit mode with the row checked; its rename button asks for the name (the extension kept);
		// a name in use is refused, a new one renames the file and its media store row
		Start.longPress(Start.find(screen, "clip.mp4"));
		Start.click(Start.find(screen, "#share"));
		Start.settle();
		View dialog = Start.top();
		EditText name = (EditText) Start.find(dialog, "#edit_text");
		assertEquals("clip", name.getText().toString());
		name.setText("other");
		Start.click(Start.find(dialog, ThemeResourceManager.getInstance().getString(532)));
		assertEquals(ThemeResourceManager.getInstance().getString(650), ShadowToast.getTextOfLatestToast());
		name.setText("movie");
		Start.click(Start.find(dialog, ThemeResourceManager.getInstance().getString(532)));
		// renamed, then the media store row and the kept list updated (saved last)
		Start.await(() -> uris(new VideoLocalStore()).contains(path("movie.mp4")));
		assertFalse(new File(movies, "clip.mp4").exists());
		assertNotNull(Start.find(screen, "movie.mp4"));
		try (Cursor row = browser.getContentResolver().query(Uri.parse("content://media/external/file"), new String[] {"_display_name"}, "_data=?", new String[] {path("movie.mp4")}, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("movie.mp4", row.getString(0));
		}

		// delete: edit mode, the delete button, confirm; file, row and entry go
		Start.longPress(Start.find(screen, "movie.mp4"));
		Start.click(Start.find(screen, "#delete"));
		Start.settle();
		dialog = Start.top();
		Start.click(Start.find(dialog, ThemeResourceManager.getInstance().getString(208)));
		// the row and the file go, then the kept list is saved
		Start.await(() -> uris(new VideoLocalStore()).equals(Arrays.asList(path("other.mp4"))));
		assertFalse(new File(movies, "movie.mp4").exists());
		Start.settle();
		assertNull(Start.find(screen, "movie.mp4"));
		try (Cursor row = browser.getContentResolver().query(Uri.parse("content://media/external/file"), null, "_data=?", new String[] {path("movie.mp4")}, null)) {
			assertEquals(0, row.getCount());
		}
	}

	private String path(String name) {
		return new File(movies, name).getPath();
	}

	private static boolean scansDone() {
		return ReflectionHelpers.<Map<?, ?>>getField(ScanManager.getInstance(), "scanRequests").isEmpty();
	}

	private static List<String> played(VideoLocalStore store) {
		List<String> uris = new ArrayList<>();
		for (Object item : store.getItems()) {
			if (((LocalVideoItem) item).isHasPlayed()) {
				uris.add(((LocalVideoItem) item).getUri());
			}
		}
		return uris;
	}

	private static List<String> uris(VideoLocalStore store) {
		List<String> uris = new ArrayList<>();
		for (Object item : store.getItems()) {
			uris.add(((LocalVideoItem) item).getUri());
		}
		return uris;
	}
}
