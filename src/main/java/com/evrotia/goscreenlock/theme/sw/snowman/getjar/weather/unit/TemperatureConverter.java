package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.unit;

/**
 * Temperature unit conversion; the weather data arrives in Celsius.
 */
public final class TemperatureConverter {
	/**
	 * Example: 20 °C gives 20 * 9 / 5 + 32 = 68 °F, and -40 maps to -40.
	 */
	public static float toFahrenheit(float celsius) {
		return celsius * 9f / 5f + 32f;
	}
}
