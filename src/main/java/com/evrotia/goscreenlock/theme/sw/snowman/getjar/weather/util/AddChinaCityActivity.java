/*
 * Lets the user pick a weather city in three ways and saves the choice to the city provider. A
 * background task loads the popular cities into currentList, which feeds the grid and the typing
 * filter. The submit button starts a CityFetchTask whose paged results show through resultAdapter.
 * The locate button runs up to three chained locating attempts under a sixty-second timer that
 * posts to activityHandler. Each city tapped in the grid or list ends in query, which shows the
 * wait dialog and hands the city's column values to dbHandler's insert; the destroyed flag keeps
 * dialog calls off a dying window.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.common.WeatherUtil;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.location.LocationHelper;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityListResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.search.CitySearchListener;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.task.CityFetchTask;

import java.util.ArrayList;

/**
 * The city picker of Chinese locales: the popular cities' grid (typing filters it into the list
 * through CitySearchAdapter), the server search with paging (ChinaCityAdapter), and GPS locating
 * under a timer. A chosen city is saved through dbHandler's insert, which reports, finishes and
 * sends the lock broadcast.
 */
public class AddChinaCityActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {
	// The GPS timer: message 2 (timeout) is posted this long after locating starts.
	static final long GPS_TIMEOUT_MS = 60000;

	LayoutInflater inflater;
	private EditText searchInput;
	private View searchButton;
	private View locateButton;
	private ProgressBar locateProgress;
	private View tipsView;
	private GridView cityGrid;
	ListView resultList;
	/**
	 * The popular cities from the background load; null until it finishes or after a failed load,
	 * and afterTextChanged skips filtering while it is null.
	 */
	ArrayList<CityInfo> currentList;
	/**
	 * Cities matching the typed text, read by position while the list holds filterAdapter.
	 */
	ArrayList<CityInfo> searchResultList;
	/**
	 * Names on the current server-result page; onItemClick treats the row at this list's size as
	 * the next-page row.
	 */
	final ArrayList<String> resultNames = new ArrayList<String>();
	/**
	 * The paged server result; onItemClick changes its page and hands the same object to a new
	 * CityFetchTask.
	 */
	CityListResult searchResults;
	ChinaCityAdapter resultAdapter;
	private CitySearchAdapter filterAdapter;
	ChinaCitySearchHandler resultHandler = new ChinaCitySearchHandler(this);
	GpsResultHandler activityHandler = new GpsResultHandler(this);
	private CitySearchListener searchListener = new CityQueryListener(this);
	/**
	 * The one running server search; fetch aborts it before starting another, and onDestroy aborts
	 * it too.
	 */
	CityFetchTask searchTask;
	LocationHelper locationHelper;
	private CityDbHandler dbHandler;
	ProgressDialog searchDialog;
	ProgressDialog progressDialog;
	private FinishActivityReceiver finishReceiver;
	boolean cancelled = false;
	/**
	 * Set in onDestroy; every dialog show or dismiss checks it first.
	 */
	boolean destroyed = false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		inflater = getLayoutInflater();
		setContentView(R.layout.weather_add_china_city_layout);
		searchInput = (EditText) findViewById(R.id.china_city_search_input);
		searchInput.addTextChangedListener(this);
		searchButton = findViewById(R.id.china_city_search_submit);
		searchButton.setOnClickListener(this);
		locateButton = findViewById(R.id.china_city_locate);
		locateButton.setOnClickListener(this);
		locateProgress = (ProgressBar) findViewById(R.id.china_city_locate_progress);
		tipsView = findViewById(R.id.china_city_tips);
		cityGrid = (GridView) findViewById(R.id.china_city_grid);
		cityGrid.setAdapter(new CityGridAdapter(this));
		cityGrid.setOnItemClickListener(this);
		resultList = (ListView) findViewById(R.id.china_city_result_list);
		resultAdapter = new ChinaCityAdapter(this);
		filterAdapter = new CitySearchAdapter(this);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
		locationHelper = new LocationHelper(this, WeatherUtil.getLanguage(this));
		dbHandler = new CityDbHandler(this, getContentResolver());
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.weather_please_wait));
		searchDialog = new ProgressDialog(this);
		searchDialog.setTitle(R.string.addcity_search_dialog_title);
		searchDialog.setMessage(getString(R.string.addcity_serach_dialog_content));
		searchDialog.setOnDismissListener(new AddCityDismissListener(this));
		// Runs the same request PopularcityActivity uses, off the UI thread; its HttpResult is not
		// kept, so a failed load just leaves currentList null.
		new AsyncTask<Void, Void, ArrayList<CityInfo>>() {
			@Override
			protected ArrayList<CityInfo> doInBackground(Void... params) {
				return PopularcityActivity.requestPopularCities(AddChinaCityActivity.this,
						new HttpResult());
			}

			@Override
			protected void onPostExecute(ArrayList<CityInfo> cities) {
				currentList = cities;
				((CityGridAdapter) cityGrid.getAdapter()).notifyDataSetChanged();
			}
		}.execute();
	}

	public void onClick(View v) {
		if (v == searchButton) {
			String text = searchInput.getText().toString().trim();
			// An empty or all-space query only shows a hint toast and starts nothing.
			if (text.length() == 0) {
				showToast(getString(R.string.addcity_search_input_default));
				return;
			}
			setTipsVisible(false);
			hideKeyboard();
			// Switches back from the filter adapter, so onItemClick reads list rows as
			// server-result pages again.
			resultList.setAdapter(resultAdapter);
			fetch(new CityFetchTask(this, searchListener, text, WeatherUtil.getLanguage(this)));
		} else if (v == locateButton && locateProgress.getVisibility() != View.VISIBLE) {
			locateProgress.setVisibility(View.VISIBLE);
			// If locating has not ended within 60,000 ms, message 2 reaches activityHandler;
			// cancelGPSTimer removes it.
			activityHandler.sendEmptyMessageDelayed(2, GPS_TIMEOUT_MS);
			// Starts attempt level 1; onLocationResult chains levels 2 and 3 from here.
			locate(0, 1, 15);
		}
	}

	/**
	 * Keeps one search at a time: the previous task is aborted before the new one executes.
	 */
	private void fetch(CityFetchTask task) {
		if (searchTask != null) {
			searchTask.abort();
		}
		searchTask = task;
		searchTask.execute();
		if (!destroyed) {
			searchDialog.show();
		}
	}

	/**
	 * The listener carries type and level back, so onLocationResult knows which attempt ended.
	 */
	private void locate(int type, int level, int timeout) {
		locationHelper.startLocating(type, level, timeout, new AddCityLocationListener(this,
				type, level));
	}

	// Moves locating on to the next attempt (as AddCityActivity does), or reports
	// failure (message 5) after the third.
	void onLocationResult(int type, int level, int status) {
		// Example: level 1 ending with status 6 or 7 retries at level 2 with its own type, and any
		// other status passes 1 as the type; level 2 goes to level 3 with timeout 50, keeping type
		// only for status 1 or 2.
		switch (level) {
		case 1:
			locate(status != 6 && status != 7 ? level : type, 2, 15);
			break;
		case 2:
			locate(status != 2 && status != 1 ? level : type, 3, 50);
			break;
		case 3:
			activityHandler.sendEmptyMessage(5);
			break;
		default:
			break;
		}
	}

	/**
	 * Removes a pending timeout message so it cannot fire after locating has ended.
	 */
	void cancelGPSTimer() {
		activityHandler.removeMessages(2);
	}

	// Ends a locate: hides the progress, stops the timer and the locating.
	void cancelLocateProgress() {
		locateProgress.setVisibility(View.GONE);
		cancelGPSTimer();
		locationHelper.stopLocating();
	}

	/**
	 * One handler serves both the grid and the list; what a list row means depends on which
	 * adapter the list holds.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityInfo city;
		if (parent == cityGrid) {
			city = currentList.get(position);
		} else if (resultList.getAdapter() == filterAdapter) {
			city = searchResultList.get(position);
		} else {
			// Rows: previous page (if any), the cities, next page (if any).
			if (searchResults.getPreviousPage() != null) {
				if (position == 0) {
					// The same result object, with its page set back, is handed to the new task.
					searchResults.page = searchResults.getPreviousPage().intValue();
					fetch(new CityFetchTask(this, searchListener, searchResults));
					return;
				}
				position--;
			}
			if (position == resultNames.size()) {
				searchResults.loadNextPage();
				fetch(new CityFetchTask(this, searchListener, searchResults));
				return;
			}
			city = searchResults.getCities().get(position);
		}
		// queryType 1 is passed on as startInsert's first argument.
		CityQueryParams param = new CityQueryParams();
		param.cityInfo = city;
		param.queryType = 1;
		query(param);
	}

	void query(CityQueryParams param) {
		if (!destroyed) {
			progressDialog.show();
		}
		// The wait dialog stays up until it is dismissed through cancelProgress.
		dbHandler.startInsert(param.queryType, param.cityInfo, MyProvider.providerUri,
				PopularcityActivity.cityValues(param.cityInfo));
	}

	void cancelProgress() {
		// Skips the dismiss after onDestroy or when the dialog is not showing.
		if (!destroyed && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	void sendLockBroadcast() {
		sendBroadcast(new Intent("com.evrotia.intent.action.LAUNCHER_LOCK"));
	}

	void setTipsVisible(boolean show) {
		tipsView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				searchInput.getWindowToken(), 0);
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	// Typing filters the grid's cities into the list; no match shows the search-again row.
	public void afterTextChanged(Editable s) {
		// Case-insensitive substring match on the display name; for example "bei" matches
		// "Beijing".
		String text = s.toString().trim().toLowerCase();
		// Cleared first, so empty text or an unloaded grid leaves no stale matches.
		searchResultList = null;
		if (text.length() > 0 && currentList != null) {
			searchResultList = new ArrayList<CityInfo>();
			for (CityInfo city : currentList) {
				if (city.getDisplayName().toLowerCase().contains(text)) {
					searchResultList.add(city);
				}
			}
		}
		// The list switches to filter mode on every edit, including one that clears the text.
		resultList.setAdapter(filterAdapter);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back in front, the locale receiver registered in onPause is dropped.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A locale change while paused closes this screen (FinishActivityReceiver).
		finishReceiver = new FinishActivityReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
	}

	@Override
	protected void onDestroy() {
		// Dismisses before destroyed is set, because cancelProgress does nothing once it is.
		cancelProgress();
		destroyed = true;
		// Stops the timer, the locating and any running search.
		cancelGPSTimer();
		locationHelper.stopLocating();
		if (searchTask != null) {
			searchTask.abort();
		}
		// A receiver still registered from onPause is released here as well.
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
		super.onDestroy();
	}
}
