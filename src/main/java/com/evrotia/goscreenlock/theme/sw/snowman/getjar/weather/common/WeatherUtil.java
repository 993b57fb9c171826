package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The weather server's address and what every request tells it (see HttpRequest for the paths).
 */
public final class WeatherUtil {
	public static final String BASE_URL = "http://weather.example";
	/** The popular cities list: {"cities":[city,...]}, with a lang parameter. */
	public static final String POPULAR_CITY_URL = BASE_URL + "/weather/popular";

	private WeatherUtil() {
	}

	/** The language city names are asked in, e.g. "en" or "zh". */
	public static String getLanguage(Context context) {
		// The locale's language code alone, without the country.
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static Map<String, String> getRequestHeader(Context context) {
		// A new map on every call, so callers may add to it without affecting other requests.
		Map<String, String> header = new HashMap<String, String>();
		header.put("User-Agent", context.getPackageName());
		header.put("Accept-Language", getLanguage(context));
		return header;
	}
}
