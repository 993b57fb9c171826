/*
 * Drives location-based weather updates. startUpdate begins attempt 1 with a 15-second timeout.
 * Each failure reported through WeatherLocationCallback moves on to attempt 2 (15 seconds), then
 * attempt 3 (50 seconds), and after that message 5 is posted. fetchCityWeather runs a city's
 * weather request on a new thread. Results go to the handler, and all shown sends are skipped when
 * it is null.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.Context;
import android.os.Handler;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.location.LocationHelper;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

public final class WeatherUpdater {

	Context context;
	Handler handler;
	LocationHelper locationFinder;
	String language;

	// Moves on to the next locating attempt, or reports failure after the last one.
	final void handleLocateFailure(int stage, int attempt, int reason) {
		switch (attempt) {
		case 1:
			// The reason decides which stage the next try receives. For example, attempt 1 failing
			// with reason 4 retries with stage 1, while reason 6 or 7 keeps the incoming stage.
			if (reason != 6 && reason != 7) {
				requestLocation(attempt, 2, 15);
				break;
			}
			requestLocation(stage, 2, 15);
			break;
		case 2:
			if (reason != 2 && reason != 1) {
				requestLocation(attempt, 3, 50);
				break;
			}
			requestLocation(stage, 3, 50);
			break;
		case 3:
			if (handler != null) {
				handler.sendEmptyMessage(5);
			}
			break;
		default:
			break;
		}
	}

	public WeatherUpdater(Context context, Handler handler, String language) {
		this.context = context;
		this.handler = handler;
		this.language = language;
		locationFinder = new LocationHelper(context, this.language);
	}

	public final void startUpdate() {
		requestLocation(0, 1, 15);
	}

	final void requestLocation(int stage, int attempt, int timeoutSeconds) {
		locationFinder.startLocating(stage, attempt, timeoutSeconds, new WeatherLocationCallback(this, stage, attempt));
	}

	public final void fetchCityWeather(CityInfo cityinfo) {
		(new Thread(new WeatherFetchRunnable(this, cityinfo))).start();
	}

	public final void stopUpdate() {
		if (locationFinder != null) {
			locationFinder.stopLocating();
		}
	}
}
