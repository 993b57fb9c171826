/*
 * Checks Celsius to Fahrenheit at freezing, at boiling, at −40 where the scales meet, and at a
 * fractional result.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.unit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TemperatureConverterTest {
	@Test
	public void celsiusBecomesFahrenheit() {
		assertEquals(32f, TemperatureConverter.toFahrenheit(0f), 0);
		assertEquals(212f, TemperatureConverter.toFahrenheit(100f), 0);
		assertEquals(-40f, TemperatureConverter.toFahrenheit(-40f), 0);
		// 8 × 9/5 + 32 = 46.4, not exact in float.
		assertEquals(46.4f, TemperatureConverter.toFahrenheit(8f), 0.001f);
	}
}
