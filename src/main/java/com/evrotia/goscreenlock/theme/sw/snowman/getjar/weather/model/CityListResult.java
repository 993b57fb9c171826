package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of a city name search; CityFetchTask fetches the page it names.
 */
public class CityListResult {
	public final String query;
	public final String language;
	public int page;
	private boolean keepPosition;
	/**
	 * Null when the answer had no such field; present only when the server has that page.
	 */
	private Integer nextPage;
	private Integer previousPage;
	private CityInfo matchedCity;
	private ArrayList<CityInfo> cities = new ArrayList<CityInfo>();

	// keepPosition: the list keeps its scroll when this page arrives (a page turned, not a new search).
	public CityListResult(String query, String language, int page, boolean keepPosition) {
		this.query = query;
		this.language = language;
		this.page = page;
		this.keepPosition = keepPosition;
	}

	/** Fills this page from the server's search answer. */
	public void parse(JSONObject json) {
		// Every field is replaced; a field left out of the answer becomes null or an empty list.
		cities = CityInfo.fromJsonArray(json.optJSONArray("cities"));
		matchedCity = CityInfo.fromJson(json.optJSONObject("matchedCity"));
		// Presence decides: a "nextPage" of 0 still counts as a next page.
		nextPage = json.has("nextPage") ? Integer.valueOf(json.optInt("nextPage")) : null;
		previousPage = json.has("previousPage") ? Integer.valueOf(json.optInt("previousPage")) : null;
	}

	public ArrayList<CityInfo> getCities() {
		return cities;
	}

	public CityInfo getMatchedCity() {
		return matchedCity;
	}

	public boolean hasNextPage() {
		return nextPage != null;
	}

	/** The previous page's number, or null on the first page. */
	public Integer getPreviousPage() {
		return previousPage;
	}

	/** Points this result at the next page, which CityFetchTask then fetches. */
	public void loadNextPage() {
		// On the last page nothing changes, so a fetch repeats the same page.
		if (nextPage != null) {
			page = nextPage.intValue();
		}
	}

	public boolean isKeepPosition() {
		return keepPosition;
	}
}
