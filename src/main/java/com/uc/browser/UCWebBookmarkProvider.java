/*
 * Publishes a checksum of the bookmark list through a content provider. query ignores its URI and
 * arguments, and every other operation does nothing and returns 0, null or false.
 */
package com.uc.browser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;



import unnamed.TabManager2;
import unnamed.UrlItem2;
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
		// The checksum covers the top-level bookmarks' titles and addresses, in their order.
		StringBuffer all = new StringBuffer();
		// Each bookmark adds its title and address, each followed by a newline, so reordering or
		// editing any entry changes the input to the checksum.
		for (Object o : TabManager2.getInstance().listBookmarks(null)) {
			UrlItem2 item = (UrlItem2) o;
			all.append(item.getUrlTitle()).append('\n').append(item.getUrlAddress()).append('\n');
		}
		// getBytes uses the platform default charset, so the hashed bytes depend on it.
		String[] bookmarks = { String.valueOf(CellInfo.checksumValue(CellInfo.hashBytes(all.toString().getBytes()))) };

		
		String[] column = { "data" };
		String[] columnValue = { bookmarks[0] };

		// The result is always one row with a single column named data that holds the checksum as
		// text.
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
