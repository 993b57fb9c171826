package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One GET to the weather server. The protocol (the stub server in stubs/ serves exactly this):
 *
 * Base http://weather.example (WeatherUtil.BASE_URL); Java's http.proxyHost/http.proxyPort may
 * point it elsewhere. Parameters are form-encoded (URLEncoder: space = "+"). Requests carry the
 * headers of WeatherUtil.getRequestHeader: User-Agent (the app's package) and Accept-Language
 * (WeatherUtil.getLanguage, e.g. "en", "zh"). Answers are
 * UTF-8 JSON with HTTP 200; 404 means no result (nothing found, unknown id); any other status is a
 * server error. Temperatures are Celsius. Fields that have no value are left out (never null).
 *
 * city object:  {"id":"...","name":"...","state":"...","country":"...","timeZone":"..."}
 *               (names in the asked language where the data has them; state, country, timeZone
 *               optional)
 * GET /weather/search?q=TEXT&lang=LANG&page=N   (CityFetchTask; N from 1, 10 cities a page)
 *     -> {"page":N,"nextPage":N+1,"previousPage":N-1,"matchedCity":city,"cities":[city,...]}
 *        cities whose name contains TEXT (case-insensitive); matchedCity = the one named exactly
 *        TEXT; nextPage/previousPage/matchedCity only when there is one; nothing found -> 404
 * GET /weather/locate?lat=DEG&lng=DEG&lang=LANG (LocationHelper) -> {"city":city}, the nearest
 *        city within 1000 km; 404 when there is none
 * GET /weather/forecast?cityid=ID&lang=LANG     (WeatherRequest)
 *     -> {"current":{"type":T,"temp":C,"high":C,"low":C},
 *         "forecasts":[{"date":"Mon","type":T,"high":C,"low":C},...]}   unknown id -> 404
 *        T: 1 sunny, 2 cloudy, 3 overcast, 4 rain, 5 snow, 6 fog, 7 thunderstorm
 * GET /weather/popular?lang=LANG                (WeatherUtil.POPULAR_CITY_URL) -> {"cities":[city,...]}
 * City guide (CityGuideLoadTask; ids are numbers):
 * GET /weather/guide/continent                  -> {"items":[{"id":N,"name":"Europe"},...]}
 * GET /weather/guide/country?continentid=N      -> {"items":[...]} the continent's countries
 * GET /weather/guide/state?countryid=N          -> {"items":[...]} the country's states
 * GET /weather/guide/cities?stateid=N[&alphabet=L]
 *     -> {"letters":"ABM","cities":[city,...]}   letters: initials that have cities in the state;
 *        alphabet L keeps the cities whose name starts with L
 * Each guide list is in name order; an unknown parent id or an empty list -> 404.
 */
public class HttpRequest {
	static final int TIMEOUT_MS = 15000;

	private final String url;
	/**
	 * Holds "?name=value&name=value..." appended to url, so url itself must not carry a query.
	 */
	private final StringBuilder query = new StringBuilder();
	private final HashMap<String, String> headers = new HashMap<String, String>();

	public HttpRequest(String url) {
		this.url = url;
	}

	public void addParam(String name, String value) {
		try {
			// Example: addParam("q", "New York") then addParam("page", "1") gives
			// "?q=New+York&page=1".
			query.append(query.length() == 0 ? '?' : '&').append(name).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setRequestHeader(Context context, Map<String, String> header) {
		headers.putAll(header);
	}

	/** Sends the request; result gets status 1 with the body, or 0, 3 (network), 6 (timeout), 8. */
	public void execute(HttpResult result) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url + query).openConnection();
			// Both timeouts are 15 s each: one for connecting, one for each read, not for the
			// whole request.
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// Headers must be set before getResponseCode, which sends the request.
			for (Map.Entry<String, String> e : headers.entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// 404 means no result; every other non-200 status counts as a server error, and
				// the body is not read.
				result.setStatus(code == HttpURLConnection.HTTP_NOT_FOUND ? HttpResult.NO_RESULT
						: HttpResult.SERVER_ERROR);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			result.setBody(out.toString("UTF-8"));
			result.setStatus(HttpResult.OK);
		} catch (SocketTimeoutException e) {
			result.setStatus(HttpResult.TIMEOUT);
		} catch (IOException e) {
			result.setStatus(HttpResult.NETWORK_ERROR);
		} finally {
			// Runs on every path, including the early return for a non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Sends the request and parses the answer; null unless status 1 (a malformed answer is 8). */
	public JSONObject executeJson(HttpResult result) {
		execute(result);
		if (result.getStatus() == HttpResult.OK) {
			try {
				// An empty or non-object body throws here as well, and the status becomes 8.
				return new JSONObject(result.getBody());
			} catch (JSONException e) {
				result.setStatus(HttpResult.SERVER_ERROR);
			}
		}
		return null;
	}
}
