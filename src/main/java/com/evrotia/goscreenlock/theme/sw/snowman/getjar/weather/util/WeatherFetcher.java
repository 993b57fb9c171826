/*
 * Stores and reads the latest weather record in the weather table through the content provider.
 * onWeatherChanged deletes the old rows before it inserts the new one. readWeather takes the first
 * row by descending _id, so it returns the newest insert even if older rows remain.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Keeps the last weather in tb_weather_info through DatabaseContentProvider: WeatherService hands
 * each new weather to onWeatherChanged, RootView reads it back with readWeather.
 */
public class WeatherFetcher {
	private final Context context;

	public WeatherFetcher(Context context) {
		this.context = context;
	}

	/** The newest stored weather, or null when there is none. */
	public WeatherDataBean readWeather() {
		// Sorted by _id descending, so the first row is the most recent insert.
		Cursor c = context.getContentResolver().query(DatabaseContentProvider.weatherInfoUri,
				null, null, null, "_id DESC");
		// A null cursor is treated like an empty table.
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			WeatherDataBean bean = new WeatherDataBean();
			bean.setmCityId(c.getString(c.getColumnIndex("city_id")));
			bean.setmCityName(c.getString(c.getColumnIndex("city_name")));
			bean.setmWeatherType(c.getInt(c.getColumnIndex("weather_type")));
			bean.setmWeatherCurrT(c.getFloat(c.getColumnIndex("weather_curr_t")));
			bean.setmWeatherHighT(c.getFloat(c.getColumnIndex("weather_high_t")));
			bean.setmWeatherLowT(c.getFloat(c.getColumnIndex("weather_low_t")));
			bean.setmBuildTime(c.getLong(c.getColumnIndex("weather_build_time")));
			// The forecast blob is optional; without it the bean's forecast list stays null.
			byte[] preview = c.getBlob(c.getColumnIndex("weather_preview"));
			if (preview != null) {
				bean.setWeatherPreByteArray(preview);
			}
			return bean;
		} finally {
			// Closed on every path, including the early return for an empty table.
			c.close();
		}
	}

	/** Stores the weather in place of the rows before it. */
	public void onWeatherChanged(WeatherDataBean bean) {
		ContentResolver resolver = context.getContentResolver();
		// Deletes first, so after the insert the table holds only this weather.
		resolver.delete(DatabaseContentProvider.weatherInfoDeleteUri, null, null);
		ContentValues values = new ContentValues();
		values.put("city_id", bean.getmCityId());
		values.put("city_name", bean.getmCityName());
		values.put("weather_type", bean.getmWeatherType());
		values.put("weather_curr_t", bean.getmWeatherCurrT());
		values.put("weather_high_t", bean.getmWeatherHighT());
		values.put("weather_low_t", bean.getmWeatherLowT());
		values.put("weather_build_time", bean.getmBuildTime());
		// When there is no forecast, null bytes store a null blob.
		values.put("weather_preview", bean.getWeatherPreByteArray());
		resolver.insert(DatabaseContentProvider.weatherInfoInsertUri, values);
	}
}
