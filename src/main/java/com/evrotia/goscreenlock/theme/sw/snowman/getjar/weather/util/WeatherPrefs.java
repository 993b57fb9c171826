/*
 * Reads and writes single settings through the app's content provider. Each getter queries the
 * provider URI, reads one column of the first row and parses it, and each setter inserts a
 * ContentValues holding just that column as text. Getters fall back to a default when there is no
 * cursor, no row, or an unparsable value: 0 for the temperature unit and 1 for location mode, last
 * update time and display mode. The cached city comes from five columns and is returned only when
 * its id is non-blank.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

public final class WeatherPrefs {
	public static int getTemperatureUnit(Context context) {
		Cursor cursor = context.getContentResolver().query(
				MyProvider.providerUri, null, null, null, null);
		if (cursor != null) {
			try {
				// With no row, moveToFirst returns false and the read that follows throws, so the
				// catch path ends in the default 0.
				cursor.moveToFirst();
				// A stored "1" gives 1; a null or non-numeric value throws and falls back to 0.
				return Integer.parseInt((cursor
						.getString(cursor
								.getColumnIndex(MyProvider.columnNames[0]))));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return 0;
	}

	public static void setTemperatureUnit(Context context, int i) {
		ContentValues contentvalues = new ContentValues();
		// The int is written as text, so 1 becomes "1", matching the parse in the getter.
		contentvalues.put(MyProvider.columnNames[0], i + "");
		context.getContentResolver().insert(MyProvider.providerUri,
				contentvalues);
	}

	public static int getLocationMode(Context context) {
		Cursor cursor = context.getContentResolver().query(
				MyProvider.providerUri, null, null, null, null);
		if (cursor != null) {
			try {
				// Here an empty cursor is checked first and falls through to the default 1.
				if (cursor.moveToFirst()) {
					return Integer.parseInt((cursor
							.getString(cursor
									.getColumnIndex(MyProvider.columnNames[1]))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return 1;
	}

	public static void setLocationMode(Context context, int i) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(MyProvider.columnNames[1], i + "");
		context.getContentResolver().insert(MyProvider.providerUri,
				contentvalues);
	}

	public static long getLastUpdateTime(Context context) {

		Cursor cursor = context.getContentResolver().query(
				MyProvider.providerUri, null, null, null, null);
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				// Any failure returns 1, so elapsed-time checks such as the 15-minute test in
				// WeatherReflushReceiver treat the last update as very old.
				return Long.parseLong(cursor.getString(cursor
						.getColumnIndex(MyProvider.columnNames[2])));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return 1;
	}

	public static CityInfo getCachedCity(Context context) {

		CityInfo result = null;

		Cursor cursor = context.getContentResolver().query(
				MyProvider.providerUri, null, null, null, null);

		// A failed read leaves the bean partly filled; only the id decides whether it is returned.
		CityInfo bean = new CityInfo();
		if (cursor != null) {
			try {
				cursor.moveToFirst();
				bean.setCityId(cursor.getString(cursor
						.getColumnIndex(MyProvider.columnNames[3])));
				bean.setCityName(cursor.getString(cursor
						.getColumnIndex(MyProvider.columnNames[4])));
				bean.setCountryName(cursor.getString(cursor
						.getColumnIndex(MyProvider.columnNames[5])));
				bean.setStateName(cursor.getString(cursor
						.getColumnIndex(MyProvider.columnNames[6])));
				bean.setExtraInfo(cursor.getString(cursor
						.getColumnIndex(MyProvider.columnNames[7])));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		// An id of "  " trims to empty and yields null, as does a null id.
		if (bean.getCityId() != null && bean.getCityId().trim().length() > 0) {
			result = bean;
		}

		return result;
	}

	public static void saveCachedCity(Context context, CityInfo bean) {
		// These are the same five columns, indexes 3 to 7, that getCachedCity reads.
		ContentValues values = new ContentValues();
		values.put(MyProvider.columnNames[3], bean.getCityId());
		values.put(MyProvider.columnNames[4], bean.getCityName());
		values.put(MyProvider.columnNames[5], bean.getCountryName());
		values.put(MyProvider.columnNames[6], bean.getStateName());
		values.put(MyProvider.columnNames[7], bean.getExtraInfo());
		context.getContentResolver().insert(MyProvider.providerUri, values);
	}
	//设置显示模式
	public static void setDisplayMode(Context context, int mode) {
		ContentValues values = new ContentValues();
		values.put(MyProvider.columnNames[8], mode + "");
		context.getContentResolver().insert(MyProvider.providerUri, values);
	}
	
	//获取显示模式
	public static int getDisplayMode(Context context) {
		Cursor cursor = context.getContentResolver().query(
				MyProvider.providerUri, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// Display mode defaults to 1; ServiceHandler sets it to 0 after fresh weather
					// arrives.
					return Integer.parseInt((cursor
							.getString(cursor
									.getColumnIndex(MyProvider.columnNames[8]))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return 1;
	}
}
