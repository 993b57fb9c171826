package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather of one day (or of now), temperatures in Celsius.
 */
public class Forecast {
	private int weatherType;
	private float currentTemp;
	private float highTemp;
	private float lowTemp;
	private String weekDate;

	/** Reads "type", "temp", "high", "low" and "date" (see HttpRequest's header comment). */
	public static Forecast fromJson(JSONObject json) throws JSONException {
		Forecast f = new Forecast();
		// A missing "type" gives 0 and a missing "temp" gives 0; "high" and "low" are required and
		// throw when absent.
		f.weatherType = json.optInt("type");
		f.currentTemp = (float) json.optDouble("temp", 0);
		f.highTemp = (float) json.getDouble("high");
		f.lowTemp = (float) json.getDouble("low");
		// Null when absent; the current conditions carry no date.
		f.weekDate = json.optString("date", null);
		return f;
	}

	public int getWeatherType() {
		return weatherType;
	}

	public float getCurrentTemp() {
		return currentTemp;
	}

	public float getHighTemp() {
		return highTemp;
	}

	public float getLowTemp() {
		return lowTemp;
	}

	public String getWeekDate() {
		return weekDate;
	}
}
