/*
 * Stores nine string settings as one record in a private SharedPreferences file and serves them
 * through a content URI. query reads each column's stored value, falling back to a default, and
 * returns them as a single-row MatrixCursor. insert writes whichever columns the ContentValues
 * carry back into the same file. Both ignore the URI, selection and sort arguments, so any URI for
 * this provider reaches the same record.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class MyProvider extends ContentProvider {

	private final String prefsName = "com.evrotia.goscreenlock.theme.sw.snowman.getjar.themedate";
	public static final Uri providerUri =
			Uri.parse("content://com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.myprovider");
	/**
	 * This order fixes both the cursor's column order and which default in query goes with each
	 * column.
	 */
	public static final String[] columnNames = new String[] {
			"f_tscale",
			"f_location",
			"f_location_lasttime",
			"f_cityId",
			"f_cityName",
			"f_countryName",
			"f_stateName",
			"f_timeZone",
			"f_isManToAuto"
	};

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(
			Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder
	) {
		SharedPreferences sp = getContext().getApplicationContext()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Each column is stored in the preferences under "<column>_key"
		String[] columnValues = new String[] {
				sp.getString(columnNames[0] + "_key", "0"),
				sp.getString(columnNames[1] + "_key", "1"),
				sp.getString(columnNames[2] + "_key", "0"),
				sp.getString(columnNames[3] + "_key", null),
				sp.getString(columnNames[4] + "_key", null),
				sp.getString(columnNames[5] + "_key", null),
				sp.getString(columnNames[6] + "_key", null),
				sp.getString(columnNames[7] + "_key", null),
				sp.getString(columnNames[8] + "_key", "0")
		};
		MatrixCursor mc = new MatrixCursor(columnNames);
		mc.addRow(columnValues);
		return mc;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences sp = getContext().getApplicationContext()
				.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Partial writes are allowed: columns that are absent from values, or present with a null
		// value, keep their stored strings. A value that is not a String makes the cast throw
		// ClassCastException.
		for (String columnName : columnNames) {
			if(values.get(columnName) != null) {
				editor.putString(columnName + "_key", (String)values.get(columnName));
			}
		}
		// commit writes synchronously, so a query right after insert sees the new values.
		editor.commit();
		// Returns null even on success, so the result cannot tell callers whether the write
		// happened.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(
			Uri uri, ContentValues values, String selection,
			String[] selectionArgs
	) {
		return 0;
	}

}
