/*
 * Runs every hour once ServiceHandler schedules it. Each run posts 512 (start an update) when
 * autoLocate is set, otherwise 256 (fetch the current city's weather), and sends nothing if the
 * service handler is null.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import java.util.TimerTask;

// 每小时执行一次天气更新的task
final class HourlyRefreshTask extends TimerTask {
	final ServiceHandler handler;

	HourlyRefreshTask(ServiceHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (handler.service.serviceHandler != null) {
			if (!handler.service.autoLocate) {
				handler.service.serviceHandler.sendEmptyMessage(256);
			} else {
				handler.service.serviceHandler.sendEmptyMessage(512);
			}
		}
	}
}
