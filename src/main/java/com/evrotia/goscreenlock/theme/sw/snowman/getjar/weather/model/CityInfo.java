/*
 * Holds one city's id, names and time zone as parsed from the weather server's JSON, and joins the
 * names into one display line. fromJson turns one city object into an instance, and fromJsonArray
 * turns a list of them, dropping entries that have no id.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One city as the weather server names it (JSON fields in HttpRequest's header comment).
 */
public class CityInfo {
	private String cityId;
	private String cityName;
	private String stateName;
	private String countryName;
	private String extraInfo;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String id) {
		cityId = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String name) {
		cityName = name;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String name) {
		stateName = name;
	}

	// The state is the province in the Chinese pickers.
	public String getProvinceName() {
		return stateName;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String name) {
		countryName = name;
	}

	// The city's time zone (stored as MyProvider's f_timeZone).
	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String info) {
		extraInfo = info;
	}

	/** "Name, State, Country", leaving out empty parts. */
	public String getDisplayName() {
		// E.g. name "Paris", state "" and country "France" give "Paris, France"; a null or empty
		// state or country adds nothing.
		StringBuilder sb = new StringBuilder(cityName == null ? "" : cityName);
		if (stateName != null && stateName.length() > 0) {
			sb.append(", ").append(stateName);
		}
		if (countryName != null && countryName.length() > 0) {
			sb.append(", ").append(countryName);
		}
		return sb.toString();
	}

	public static CityInfo fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		CityInfo city = new CityInfo();
		// Absent fields stay null, not empty.
		city.cityId = json.optString("id", null);
		city.cityName = json.optString("name", null);
		city.stateName = json.optString("state", null);
		city.countryName = json.optString("country", null);
		city.extraInfo = json.optString("timeZone", null);
		// An object without "id" yields null, so callers get either a city with an id or nothing.
		return city.cityId == null ? null : city;
	}

	public static ArrayList<CityInfo> fromJsonArray(JSONArray array) {
		ArrayList<CityInfo> list = new ArrayList<CityInfo>();
		// A null array gives an empty list; non-object entries and cities without an id are
		// skipped, so the list can be shorter than the array.
		for (int i = 0; array != null && i < array.length(); i++) {
			CityInfo city = fromJson(array.optJSONObject(i));
			if (city != null) {
				list.add(city);
			}
		}
		return list;
	}
}
