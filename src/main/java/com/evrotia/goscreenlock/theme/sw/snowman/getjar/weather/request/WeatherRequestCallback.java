package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.request;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityWeather;

/**
 * Events of one WeatherRequest, called on the thread that runs start().
 */
public interface WeatherRequestCallback {
	void onStart();

	void onFailure();

	void onSuccess(CityWeather result);

	/**
	 * Called when no request was built, for example when the city id is empty; onStart is not
	 * called first.
	 */
	void onCancel();
}
