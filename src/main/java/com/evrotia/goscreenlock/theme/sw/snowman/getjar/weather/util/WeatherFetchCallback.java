/*
 * Runs one weather request for a city and turns each request callback into a message on the
 * WeatherUpdater's handler; no message is sent when the handler is null. fetchWeather builds the
 * WeatherRequest with this object as its callback. onStart, onFailure and onCancel post empty
 * messages with codes 10, 11 and 12. onSuccess posts code 13 carrying a WeatherDataBean, which
 * holds the current conditions and a list with one bean per forecast.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityWeather;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.Forecast;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.request.WeatherRequest;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.request.WeatherRequestCallback;

import java.util.ArrayList;

final class WeatherFetchCallback implements WeatherRequestCallback {

	private CityWeather cityData;
	final WeatherUpdater manager;
	private final boolean fromCache;

	public WeatherFetchCallback(WeatherUpdater weatherupdater, CityWeather cityweather) {
		manager = weatherupdater;
		fromCache = false;
		cityData = cityweather;
	}

	public final void fetchWeather() {
		WeatherRequest request = new WeatherRequest(manager.context, cityData, this);
		// prepare runs before setLanguage and start, and that order is kept.
		request.prepare();
		request.setLanguage(manager.language);
		request.start();
	}

	@Override
	public final void onStart() {
		if (manager.handler != null) {
			manager.handler.sendEmptyMessage(10);
		}
	}

	@Override
	public final void onFailure() {
		if (manager.handler != null) {
			manager.handler.sendEmptyMessage(11);
		}
	}

	@Override
	public final void onSuccess(CityWeather weather) {
		// The current, high and low temperatures are read once and copied into the top-level bean.
		float currentTemp = weather.current.getCurrentTemp();
		float highTemp = weather.current.getHighTemp();
		float lowTemp = weather.current.getLowTemp();
		WeatherDataBean weatherdatabean = new WeatherDataBean();
		weatherdatabean.setmCityId(weather.cityId);
		weatherdatabean.setmCityName(weather.cityName);
		weatherdatabean.setmWeatherType(weather.current.getWeatherType());
		weatherdatabean.setmWeatherCurrT(currentTemp);
		weatherdatabean.setmWeatherHighT(highTemp);
		weatherdatabean.setmWeatherLowT(lowTemp);
		weatherdatabean.setmBuildTime(System.currentTimeMillis());
		ArrayList arraylist = new ArrayList();
		// Each forecast becomes its own bean. The city id and name are repeated, the current
		// temperature is set to 0.0F, and high, low and week date come from the forecast; for
		// example, three forecasts give a list of three beans.
		for (int i = 0; i < weather.forecasts.size(); i++) {
			WeatherDataBean forecastBean = new WeatherDataBean();
			Forecast forecast = weather.forecasts.get(i);
			forecastBean.setmCityId(weather.cityId);
			forecastBean.setmCityName(weather.cityName);
			forecastBean.setmWeatherType(forecast.getWeatherType());
			forecastBean.setmWeatherCurrT(0.0F);
			forecastBean.setmWeatherHighT(forecast.getHighTemp());
			forecastBean.setmWeatherLowT(forecast.getLowTemp());
			forecastBean.setWeekDate(forecast.getWeekDate());
			// Each bean reads the clock separately, so build times within one result can differ
			// slightly.
			forecastBean.setmBuildTime(System.currentTimeMillis());
			arraylist.add(forecastBean);
		}

		weatherdatabean.setWeaterThemePreList(arraylist);
		// Message.obtain takes a message from the pool; obj and what are filled in before it is
		// sent.
		Message message = Message.obtain();
		message.obj = weatherdatabean;
		message.what = 13;
		if (manager.handler != null) {
			manager.handler.sendMessage(message);
		}
	}

	@Override
	public final void onCancel() {
		if (manager.handler != null) {
			manager.handler.sendEmptyMessage(12);
		}
	}
}
