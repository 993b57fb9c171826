/*
 * Builds a forecast request for one CityWeather's city id, runs it on the calling thread, and
 * fills that CityWeather with the current conditions and the day list before reporting through the
 * callback. Calls go prepare, then setLanguage, then start; start reports onCancel when prepare
 * built nothing, else onStart followed by exactly one of onSuccess or onFailure.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.request;

import android.content.Context;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.common.WeatherUtil;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityWeather;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.Forecast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one city's weather (GET /weather/forecast) into its CityWeather; start() blocks, so it
 * runs off the main thread.
 */
public class WeatherRequest {
	private final Context context;
	private final CityWeather weather;
	private final WeatherRequestCallback callback;
	private HttpRequest request;

	public WeatherRequest(Context context, CityWeather weather, WeatherRequestCallback callback) {
		this.context = context;
		this.weather = weather;
		this.callback = callback;
	}

	/** Builds the request; a weather without a city id builds none, and start() then cancels. */
	public void prepare() {
		if (weather.cityId != null && weather.cityId.length() > 0) {
			request = new HttpRequest(WeatherUtil.BASE_URL + "/weather/forecast");
			request.addParam("cityid", weather.cityId);
			request.setRequestHeader(context, WeatherUtil.getRequestHeader(context));
		}
	}

	/** The language the city's names are asked in. */
	public void setLanguage(String language) {
		// Before prepare, or for a weather without an id, request is null and the language is
		// dropped.
		if (request != null && language != null) {
			request.addParam("lang", language);
		}
	}

	public void start() {
		if (request == null) {
			callback.onCancel();
			return;
		}
		callback.onStart();
		// executeJson yields null for 404, network, timeout and server errors alike, so all of
		// them end in onFailure.
		JSONObject json = request.executeJson(new HttpResult());
		try {
			if (json != null) {
				// A "current" or day object lacking "high" or "low" throws here; by then current
				// may already be replaced, and onFailure follows.
				weather.current = Forecast.fromJson(json.getJSONObject("current"));
				weather.forecasts.clear();
				JSONArray days = json.optJSONArray("forecasts");
				for (int i = 0; days != null && i < days.length(); i++) {
					weather.forecasts.add(Forecast.fromJson(days.getJSONObject(i)));
				}
				callback.onSuccess(weather);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.onFailure();
	}
}
