/*
 * Positive-button listener for the GPS result dialog: when a located city is present, it wraps it
 * in CityQueryParams with query type 2 and hands that to the activity's query method; with a null
 * city the click does nothing.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

final class AddGpsCityClickListener implements android.content.DialogInterface.OnClickListener {
	final GpsResultHandler handler;
	final CityInfo cityInfo;
	final AddChinaCityActivity activity;

	AddGpsCityClickListener(GpsResultHandler handler, CityInfo cityInfo, AddChinaCityActivity activity) {
		this.handler = handler;
		this.cityInfo = cityInfo;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (cityInfo != null) {
			CityQueryParams param = new CityQueryParams();
			param.cityInfo = cityInfo;
			param.queryType = 2;
			activity.query(param);
		}

	}
}
