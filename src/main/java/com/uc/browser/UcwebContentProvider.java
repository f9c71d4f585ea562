/*
 * Answers read-only queries with one row of app details. Each requested column is filled with the
 * version name or the device ID, and the row is returned in a fresh cursor. Writes and type
 * queries do nothing and return 0 or null.
 */
package com.uc.browser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import unnamed.TabManager2;

public class UcwebContentProvider extends ContentProvider{
	/**
	 * A projection entry equal to the first name gets the version name, and one equal to the
	 * second gets the device ID.
	 */
	private static final String[] columnNames = new String[]{"" ,"icondata"};
	private static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.uc.browser.UcwebContentProvider", "getall", 1);
		uriMatcher.addURI("com.uc.browser.UcwebContentProvider", "getversion", 2);
		uriMatcher.addURI("com.uc.browser.UcwebContentProvider", "geticondata", 3);
	}//end static
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}//end delete()

	@Override
	public String getType(Uri uri) {
		return null;
	}//end getType()

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}//end insert()

	@Override
	public boolean onCreate() {
		return false;
	}//end onCreate()

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
			
		// A missing or empty projection falls back to both known columns in their order.
		if(null==projection||0==projection.length){
			projection = UcwebContentProvider.columnNames;
		}
		
		switch (uriMatcher.match(uri)) {
		// All three registered paths produce the same row. Any other URI throws
		// IllegalArgumentException.
		case 1:
		case 2:
		case 3:
			int projLen = projection.length;
			String[] brand = new String[projLen];
			for(int i = 0; i < projLen; ++i){
				if(UcwebContentProvider.columnNames[0].equals(projection[i])){
					brand[i] = TabManager2.getVersionName();
				}else if(UcwebContentProvider.columnNames[1].equals(projection[i])){
					brand[i] = TabManager2.getDeviceId();
				}
				// Unknown column names and null values both become empty strings. Example:
				// projection {"icondata", "x"} gives {deviceId, ""}.
				if(null == brand[i]){
					brand[i] = "";
				}
			}//end for
			MatrixCursor bc = new MatrixCursor(projection);
			bc.moveToFirst();
			bc.addRow(brand);
			return bc;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}//end switch
	}//end query()

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}//end update()

	
}//end class
