/*
 * Drives the weather service from its messages: 512 starts an update and records the time, 256
 * refetches the current city, and 10 is ignored. Code 4 delivers a city and fetches weather only
 * when the cached data is missing, stale, for another city, or a refresh is forced. Code 13
 * delivers weather, which is merged into the service's data, passed to the fetcher and broadcast,
 * and a fresh hourly timer follows. The other listed codes are broadcast with false, and only
 * while a request is pending.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

import java.util.Timer;

// 天气service
final class ServiceHandler extends Handler {
	final WeatherService service;

	ServiceHandler(WeatherService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (512 == msg.what) {
			if (service.weatherManager != null) {
				service.weatherManager.startUpdate();
				// 记录最后更新时间
				long currentTime = System.currentTimeMillis();
				ContentValues values = new ContentValues();
				// The time is stored as a decimal string of milliseconds, which getLastUpdateTime
				// parses back with Long.parseLong.
				values.put(MyProvider.columnNames[2], "" + currentTime);
				service.getContentResolver().insert(MyProvider.providerUri, values);
			}
		} else if (256 == msg.what) {
			if (service.weatherManager != null && service.currentCity != null) {
				service.weatherManager.fetchCityWeather(service.currentCity);
			}
		} else if (10 != msg.what) {
			switch (msg.what) {

			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 9:
			case 11:
			case 12:
				// For example, code 7 goes out as the text "7" with every weather field empty.
				if (service.pendingCount > 0) {
					service.sendWeatherReflushBroadcast(false, msg.what + "",
							null, 0, 0, 0, 0, null);
				}
				break;

			case 4:
				service.currentCity = (CityInfo) msg.obj;

				// City ids are compared ignoring case. For example, data built 70 minutes ago is
				// 4,200,000 ms old, above the 3,600,000 limit, so the city is refetched; data
				// built 30 minutes ago for the same id, with no force flag, triggers no fetch.
				if (service.currentCity != null
						&& (service.weatherData == null
								|| System.currentTimeMillis()
										- service.weatherData.getmBuildTime() > 60 * 60 * 1000
								|| !service.currentCity.getCityId().equalsIgnoreCase(service.weatherData
								.getmCityId()) ||service.forceRefresh)) {
					// Clearing the flag before fetching means one forced request yields one fetch.
					service.forceRefresh = false;
					if (service.weatherData == null) {
						service.weatherData = new WeatherDataBean();
					}

					// This increment cancels the shared decrement at the end of the switch, so the
					// pending request is used up by the fetch's own outcome (13 or a failure).
					if (service.pendingCount > 0) {
						service.pendingCount++;
					}
					service.weatherManager.fetchCityWeather(service.currentCity);
				} else if (service.firstRequest && service.weatherData != null && service.autoLocate
						&& (System.currentTimeMillis() - service.weatherData.getmBuildTime()) <= 60 * 60 * 1000) {
					// Fresh data under auto-locate only clears the first-request flag; no fetch
					// happens.
					service.firstRequest = false;
				}

				break;
				
			case 13:
				service.forceRefresh = false;
				WeatherPrefs.setDisplayMode(service, 0);
				WeatherDataBean b = (WeatherDataBean) msg.obj;

				// A new bean is made when none exists; its fields are then overwritten from the
				// received bean either way.
				if (service.weatherData == null) {
					service.weatherData = new WeatherDataBean();
					service.weatherData.setmCityId(b.getmCityId());
					service.weatherData.setmCityName(b.getmCityName());
				}

				service.weatherData.setmCityId(b.getmCityId());
				service.weatherData.setmCityName(b.getmCityName());
				service.weatherData.setmWeatherType(b.getmWeatherType());
				service.weatherData.setmWeatherCurrT(b.getmWeatherCurrT());
				service.weatherData.setmWeatherHighT(b.getmWeatherHighT());
				service.weatherData.setmWeatherLowT(b.getmWeatherLowT());
				service.weatherData.setmBuildTime(b.getmBuildTime());
				service.weatherData.setWeaterThemePreList(b.getWeaterThemePreList());

				service.weatherFetcher.onWeatherChanged(service.weatherData);

					service.sendWeatherReflushBroadcast(true, msg.what + "",
							service.weatherData.getmCityName(),
							service.weatherData.getmWeatherType(),
							service.weatherData.getmWeatherCurrT(),
							service.weatherData.getmWeatherHighT(),
							service.weatherData.getmWeatherLowT(),
							service.weatherData.getWeatherPreByteArray());
				
					if (!service.timerDisabled) {
						// 启动定时任务，一小时执行一次天气更新
						try {
							// The previous timer and task are cancelled and replaced; the new task
							// first runs one hour (3,600,000 ms) after this result and then every
							// hour after that.
							service.timer.cancel();
							service.timerTask.cancel();
							service.timer = null;
							service.timerTask = null;

							service.timer = new Timer();
							service.timerTask = new HourlyRefreshTask(this);
							service.timer.schedule(service.timerTask,
									3600000L, 3600000L);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				break;

			default:
				break;
			}

			// This runs for every code except 512, 256 and 10, and it never lets the pending count go
			// below zero.
			if (service.pendingCount > 0) {
				service.pendingCount--;
			}

		}
	}
}
