/*
 * Bridges location callbacks to the add-city screen. A raw Location fix goes to the activity's
 * location helper to resolve a city, and a resolved city is posted to the activity handler as
 * message 4. Unavailability and timeouts become handler messages, while other failures call
 * onLocationResult with the type and level given at construction.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.location.LocationCallback;

// 添加城市---自动定位市区监听器
final class AddCityLocationListener implements LocationCallback {

	final AddChinaCityActivity activity;
	final int type, level;

	AddCityLocationListener(AddChinaCityActivity activity, int type, int level) {
		this.activity = activity;
		this.type = type;
		this.level = level;
	}

	@Override
	public final void onUnavailable() {
		activity.cancelGPSTimer();
		activity.activityHandler
				.sendEmptyMessage(3);
	}

	@Override
	public final void onError(int errorCode) {
		// Error code 3 stops the GPS timer and posts the timeout message 2; every other code is
		// shown as a server error with code 9.
		if (errorCode != 3) {
			activity.onLocationResult(type, level, 9);
		} else {
			activity.cancelGPSTimer();
			activity.activityHandler
					.sendEmptyMessage(2);
		}
	}

	@Override
	public final void onCityFound(CityInfo bean) {
		// Message.obtain takes a pooled message; obj carries the CityInfo for the handler to cast
		// back.
		Message msg = Message.obtain();
		msg.obj = bean;
		msg.what = 4;
		activity.activityHandler.sendMessage(msg);
	}

	@Override
	public final void onLocateFailed(int errorCode) {
		activity.onLocationResult(type, level, errorCode);
	}

	@Override
	public final void onLocationChanged(Location location) {
		activity.locationHelper.resolveCity(location);
	}
}
