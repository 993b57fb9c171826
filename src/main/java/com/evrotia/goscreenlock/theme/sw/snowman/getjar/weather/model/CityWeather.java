package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model;

import java.util.ArrayList;

/**
 * A city's weather as WeatherRequest reads it: the current conditions and the coming days.
 */
public class CityWeather {
	public final String cityName;
	public final String cityId;
	/**
	 * Starts as an empty Forecast, so it is never null before a request succeeds.
	 */
	public Forecast current = new Forecast();
	public ArrayList<Forecast> forecasts = new ArrayList<Forecast>();

	public CityWeather(String name, String id) {
		cityName = name;
		cityId = id;
	}
}
