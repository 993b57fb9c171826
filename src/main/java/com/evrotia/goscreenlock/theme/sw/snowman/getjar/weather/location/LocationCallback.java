package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.location;

import android.location.Location;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

/**
 * Events of LocationHelper, called on the main thread.
 */
public interface LocationCallback {
	/** The city request failed for good: 3 = it timed out. */
	void onError(int code);

	/** The server has no city for the position. */
	void onUnavailable();

	/**
	 * The nearest city to the fix; locating has already stopped when this is called.
	 */
	void onCityFound(CityInfo city);

	/**
	 * This attempt failed, worth another: 1 no fix within the time, 2 no usable location provider,
	 * 6 the server answered with an error, 7 the server could not be reached.
	 */
	void onLocateFailed(int reason);

	/** A position fix; the receiver passes it to LocationHelper.resolveCity to get its city. */
	void onLocationChanged(Location location);
}
