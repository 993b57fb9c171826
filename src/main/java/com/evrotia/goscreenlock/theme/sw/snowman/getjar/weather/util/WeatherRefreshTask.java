/*
 * Timer task that posts to the service handler on each run: 512 to start an update when autoLocate
 * is set, otherwise 256 for the current city; with no handler nothing is sent.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import java.util.TimerTask;

// 执行天气更新的task
final class WeatherRefreshTask extends TimerTask {
	final WeatherService service;

	WeatherRefreshTask(WeatherService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.serviceHandler != null) {
			if (!service.autoLocate) {
				service.serviceHandler
						.sendEmptyMessage(256);
			} else {
				service.serviceHandler
						.sendEmptyMessage(512);
			}
		}
	}
}
