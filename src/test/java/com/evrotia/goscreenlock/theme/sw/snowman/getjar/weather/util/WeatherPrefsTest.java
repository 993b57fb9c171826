/*
 * Checks WeatherPrefs getters against rows written straight through MyProvider. It covers the
 * defaults of a fresh row, the fallbacks for unreadable values and a partial insert leaving the
 * other columns as they were.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentValues;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherPrefsTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Renders location mode, temperature unit, last update time, display mode and cached city as
	 * one line.
	 */
	String prefs() {
		CityInfo c = WeatherPrefs.getCachedCity(app);
		return WeatherPrefs.getLocationMode(app) + " " + WeatherPrefs.getTemperatureUnit(app) + " "
				+ WeatherPrefs.getLastUpdateTime(app) + " " + WeatherPrefs.getDisplayMode(app) + " "
				+ (c == null ? null : c.getCityId() + "/" + c.getCityName() + "/" + c.getCountryName());
	}

	/**
	 * Takes column and value pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
	 * column.
	 */
	void put(String... columnAndValue) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < columnAndValue.length; i += 2) {
			v.put(columnAndValue[i], columnAndValue[i + 1]);
		}
		app.getContentResolver().insert(MyProvider.providerUri, v);
	}

	@Test
	public void freshRowGivesDefaultsAndUnreadableValuesTheFallbacks() {
		assertEquals("1 0 0 0 null", prefs());
		// Empty or unparseable values give location mode 1 and unit 0, and last update time and
		// display mode read 1. A blank f_cityId yields no cached city even though a name is set.
		put("f_location", "", "f_tscale", "x", "f_location_lasttime", "", "f_isManToAuto", "", "f_cityId", " ",
				"f_cityName", "Oslo");
		assertEquals("1 0 1 1 null", prefs());
	}

	@Test
	public void partialInsertsKeepTheOtherColumns() {
		CityInfo c = new CityInfo();
		c.setCityId("7");
		c.setCityName("Oslo");
		c.setCountryName("Norway");
		WeatherPrefs.saveCachedCity(app, c);
		WeatherPrefs.setLocationMode(app, 0);
		WeatherPrefs.setTemperatureUnit(app, 2);
		// A null f_cityId keeps the stored 7 while the name changes to Bergen, and columns not
		// named keep their values.
		put("f_cityName", "Bergen", "f_cityId", null);
		assertEquals("0 2 0 0 7/Bergen/Norway", prefs());
	}
}
