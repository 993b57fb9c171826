/*
 * Runs on the thread started by WeatherUpdater.fetchCityWeather. It wraps the city's name and id
 * in a new CityWeather and starts that city's request through a new WeatherFetchCallback.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityWeather;

final class WeatherFetchRunnable implements Runnable {
    final WeatherUpdater manager;
    final CityInfo city;

    WeatherFetchRunnable(WeatherUpdater weatherupdater, CityInfo cityinfo) {
        manager = weatherupdater;
        city = cityinfo;
    }

    @Override
    public final void run() {
        (new WeatherFetchCallback(manager, new CityWeather(city.getCityName(), city.getCityId()))).fetchWeather();
    }
}
