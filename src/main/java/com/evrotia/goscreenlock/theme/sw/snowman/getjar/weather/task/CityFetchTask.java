/*
 * Runs one city-name search page on a new thread and hands the parsed page to a CitySearchListener
 * through a main-thread Handler. Each task copies the query, language and page number into its own
 * CityListResult, which run() fills and the listener receives. abort and cancel only set a flag
 * that is checked at delivery, so the request still completes but its outcome is dropped.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.common.WeatherUtil;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityListResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.search.CitySearchListener;

import org.json.JSONObject;

/**
 * Searches cities by name (GET /weather/search) on its own thread and tells the listener on the
 * main thread; an aborted or cancelled task tells nothing.
 */
public class CityFetchTask implements Runnable {
	private final Context context;
	private final CitySearchListener listener;
	private final CityListResult result;
	private final Handler handler = new Handler(Looper.getMainLooper());
	volatile boolean aborted;

	public CityFetchTask(Context context, CitySearchListener listener, String query, String language) {
		// A new search starts at page 1 and does not keep the list's scroll position.
		this(context, listener, new CityListResult(query, language, 1, false), false);
	}

	/** Fetches the page the given result points at (see CityListResult.loadNextPage). */
	public CityFetchTask(Context context, CitySearchListener listener, CityListResult page) {
		this(context, listener, page, true);
	}

	private CityFetchTask(Context context, CitySearchListener listener, CityListResult page,
			boolean keepPosition) {
		this.context = context.getApplicationContext();
		this.listener = listener;
		// A fresh result, so the page passed in is never written by the worker thread.
		result = new CityListResult(page.query, page.language, page.page, keepPosition);
	}

	public void execute() {
		new Thread(this).start();
	}

	public void abort() {
		aborted = true;
	}

	public void cancel() {
		abort();
	}

	@Override
	public void run() {
		HttpRequest request = new HttpRequest(WeatherUtil.BASE_URL + "/weather/search");
		request.addParam("q", result.query);
		request.addParam("lang", result.language);
		// E.g. query "san jose", language "en", page 2 gives
		// /weather/search?q=san+jose&lang=en&page=2.
		request.addParam("page", String.valueOf(result.page));
		request.setRequestHeader(context, WeatherUtil.getRequestHeader(context));
		final HttpResult http = new HttpResult();
		JSONObject json = request.executeJson(http);
		if (json != null) {
			result.parse(json);
		}
		// The flag is read on the main thread, so an abort made there before this runs suppresses
		// the callback.
		handler.post(new Runnable() {
			public void run() {
				if (aborted) {
					return;
				}
				// A malformed JSON body arrives as status 8 and lands in onServerError; 404 means
				// no city matched.
				switch (http.getStatus()) {
				case HttpResult.OK:
					listener.onSearchResult(result);
					break;
				case HttpResult.NO_RESULT:
					listener.onNoResults();
					break;
				case HttpResult.NETWORK_ERROR:
				case HttpResult.TIMEOUT:
					listener.onNoNetwork();
					break;
				default:
					listener.onServerError();
					break;
				}
			}
		});
	}
}
