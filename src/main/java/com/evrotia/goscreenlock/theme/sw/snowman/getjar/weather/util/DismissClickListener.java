/*
 * Serves as the negative-button listener for the GPS result dialog; its click callback takes no
 * action.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

	final GpsResultHandler handler;

	DismissClickListener(GpsResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
	
}
