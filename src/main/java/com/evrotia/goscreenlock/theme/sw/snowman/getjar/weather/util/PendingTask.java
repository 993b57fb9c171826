package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.app.PendingIntent;

/**
 * Plain holder; a triggerTime of -1 means no time has been set.
 */
public final class PendingTask {
	public String label;
	public String detail;
	public PendingIntent intent;
	public int kind;
	public long triggerTime;
	public String extra;

	public PendingTask() {
		triggerTime = -1L;
	}
}
