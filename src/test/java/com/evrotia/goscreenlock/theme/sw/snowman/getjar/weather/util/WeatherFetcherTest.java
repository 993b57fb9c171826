/*
 * Checks that WeatherFetcher keeps only the last weather passed to onWeatherChanged and reads it
 * back with its forecast list. It then checks that a RootView started for the cached city shows
 * that stored weather.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.view.RootView;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WeatherFetcherTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every bean uses one city id, which the test later caches so RootView finds the stored
	 * weather.
	 */
	static WeatherDataBean bean(String name, int type, float curr, float high, float low) {
		WeatherDataBean b = new WeatherDataBean();
		b.setmCityId("2643743");
		b.setmCityName(name);
		b.setmWeatherType(type);
		b.setmWeatherCurrT(curr);
		b.setmWeatherHighT(high);
		b.setmWeatherLowT(low);
		b.setmBuildTime(1234567890123L);
		return b;
	}

	/**
	 * Joins every checked field so one assertEquals compares whole beans.
	 */
	static String text(WeatherDataBean b) {
		return b.getmCityId() + " " + b.getmCityName() + " " + b.getmWeatherType() + " " + b.getmWeatherCurrT() + " "
				+ b.getmWeatherHighT() + " " + b.getmWeatherLowT() + " " + b.getmBuildTime();
	}

	@Test
	public void storedWeatherIsReadBackWithItsForecastsAndShownAtRootViewStart() {
		WeatherFetcher fetcher = new WeatherFetcher(app);
		assertNull(fetcher.readWeather());
		// This first bean must be replaced by the next call.
		fetcher.onWeatherChanged(bean("Old", 1, 1, 2, 0));
		WeatherDataBean b = bean("London", 4, 8.5f, 10, -5.25f);
		ArrayList<WeatherDataBean> days = new ArrayList<WeatherDataBean>();
		days.add(bean("London", 3, 0, 9, 4));
		b.setWeaterThemePreList(days);
		fetcher.onWeatherChanged(b);

		WeatherDataBean r = fetcher.readWeather();
		assertEquals(text(b), text(r));
		assertEquals(text(days.get(0)), text((WeatherDataBean) r.getWeaterThemePreList().get(0)));
		assertEquals(1, r.getWeaterThemePreList().size());

		CityInfo c = new CityInfo();
		c.setCityId("2643743");
		WeatherPrefs.saveCachedCity(app, c);
		WeatherPrefs.setLocationMode(app, 0);
		// Unit 1 shows Fahrenheit: 8.5 °C is 8.5 × 9/5 + 32 = 47.3 °F, shown as 47°F.
		WeatherPrefs.setTemperatureUnit(app, 1);
		ShadowEnvironment.setExternalStorageState("mounted"); // as on a device: SnowmanPaths keeps it
		RootView root = new RootView(app);
		root.onStart(new Bundle());
		assertTrue(WeatherServiceTest.shows(root, "London"));
		assertTrue(WeatherServiceTest.shows(root, "47\u00B0F"));
	}
}
