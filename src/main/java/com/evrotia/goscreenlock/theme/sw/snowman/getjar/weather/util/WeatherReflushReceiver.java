/*
 * Reacts to the weather-refresh broadcast by deciding whether to ask the service for new weather.
 * The force flag from the extras is stored on the service. With auto-locate or the ignore-all
 * extra set, a 512 update is posted when the last update is over 900,000 ms (15 minutes) old or
 * the refresh is forced; otherwise, only a forced refresh posts 256. A request is posted only when
 * none is pending, and posting raises the pending count that ServiceHandler later uses up.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// weather 接收到 更新广播
final class WeatherReflushReceiver extends BroadcastReceiver {
	final WeatherService service;

	WeatherReflushReceiver(WeatherService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null && intent.getExtras() != null
				&& "com.evrotia.goscreenlock.theme.sw.snowman.getjar.weatherreflush".equals(intent.getAction())) {

			service.forceRefresh = intent.getExtras().getBoolean(
					"weather_isforce_reflush", false);

			boolean ignoreAll = intent.getExtras().getBoolean("weather_isforce_reflush_ingenor_all_section", false);
			
			if (ignoreAll || service.autoLocate) {
				long lastUpdateTime = WeatherPrefs.getLastUpdateTime(service);
				if (((System.currentTimeMillis() - lastUpdateTime) > 15*60*1000) 
						|| service.forceRefresh || ignoreAll) {
					if (service.serviceHandler != null && service.pendingCount <= 0) {
						service.pendingCount++;
						if (service.serviceHandler != null) {
							service.serviceHandler
									.sendEmptyMessage(512);
						}
					}
				}
			} else {
				if("com.evrotia.goscreenlock.unlock".equals(intent.getAction())){
					service.stopSelf();
				} else {
					if (service.forceRefresh && service.serviceHandler != null
							&& service.pendingCount <= 0) {
						service.pendingCount++;
						if (service.serviceHandler != null) {
							service.serviceHandler
									.sendEmptyMessage(256);
						}
					}
				}
			}
		}
	}
}
