package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.search;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityListResult;

/**
 * The outcome of a CityFetchTask, delivered on the main thread.
 */
public interface CitySearchListener {
	/**
	 * Exactly one of these four is called for each task that is not aborted.
	 */
	void onSearchResult(CityListResult result);

	void onNoNetwork();

	void onServerError();

	void onNoResults();
}
