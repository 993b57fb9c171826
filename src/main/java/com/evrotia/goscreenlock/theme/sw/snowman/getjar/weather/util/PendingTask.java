package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.app.PendingIntent;

/**
 * Plain holder; an id of -1 means no id has been set.
 */
public final class PendingTask {
	public String title;
	public String content;
	public PendingIntent intent;
	public int dragType;
	public long id;
	public String packageName;

	public PendingTask() {
		id = -1L;
	}
}
