/*
 * Relays location events for one locating try, identified by stage and attempt, back to the
 * WeatherUpdater. A found city is posted to the handler as message 4, an unavailable source as
 * message 3, and a new position goes to the LocationHelper to be resolved into a city. Failures go
 * to handleLocateFailure with the same stage and attempt, except error code 3, which posts message
 * 2 instead.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.location.LocationCallback;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

final class WeatherLocationCallback implements LocationCallback {
	final WeatherUpdater manager;
	final int stage;
	final int attempt;

	WeatherLocationCallback(WeatherUpdater manager, int stage, int attempt) {
		this.manager = manager;
		this.stage = stage;
		this.attempt = attempt;
	}

	@Override
	public final void onError(int code) {
		if (3 == code) {
			if (manager.handler != null) {
				manager.handler.sendEmptyMessage(2);
			}
		} else {
			// Any other error code is treated as failure reason 2 when the next try is chosen.
			manager.handleLocateFailure(stage, attempt, 2);
		}
	}

	@Override
	public final void onUnavailable() {
		if (manager.handler != null) {
			manager.handler.sendEmptyMessage(3);
		}
	}

	@Override
	public final void onCityFound(CityInfo city) {
		Message message = Message.obtain();
		message.obj = city;
		message.what = 4;
		if (manager.handler != null) {
			manager.handler.sendMessage(message);
		}
	}

	@Override
	public final void onLocateFailed(int reason) {
		manager.handleLocateFailure(stage, attempt, reason);
	}

	@Override
	public final void onLocationChanged(Location location) {
		manager.locationFinder.resolveCity(location);
	}
}
