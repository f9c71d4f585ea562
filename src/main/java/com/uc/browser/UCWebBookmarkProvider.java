package com.uc.browser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Vector;

import unnamed.BookmarkStore;
import unnamed.CacheFiles;
import unnamed.CellInfo;

public class UCWebBookmarkProvider extends ContentProvider{
	
	static {
		new UriMatcher(UriMatcher.NO_MATCH).addURI("com.uc.browser.UCWebBookmarkProvider", "getall", 0);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		return null;
	}

	@Override
	public boolean onCreate() {
		
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		byte[] cacheByte = CacheFiles.readCacheTable();
		Vector list = new Vector();
		BookmarkStore.loadBookmarks(list, cacheByte);
		String[] bookmarks = BookmarkStore.collectStrings(list, false, false);
		bookmarks[0] = String.valueOf(CellInfo.checksumValue(CellInfo
				.hashBytes(bookmarks[0].getBytes())));

		
		String[] column = { "data" };
		String[] columnValue = { bookmarks[0] };

		MatrixCursor cursor = new MatrixCursor(column);
		cursor.addRow(columnValue);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
