/*
 * Shows the weather server's popular cities in a list and saves the tapped one. onCreate shows the
 * wait dialog and loads the cities on a background task. The result fills cityList for
 * listAdapter; a null result also shows a toast that failureText picks from the HttpResult status.
 * The other city pickers use requestPopularCities and cityValues too, to fetch the same list and
 * to build the provider row. The locale receiver is registered only while the activity is paused.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.common.WeatherUtil;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The popular cities from the weather server; a tap saves the city through queryHandler's insert
 * into MyProvider, whose completion (PopularCityQueryHandler) reports and finishes.
 */
public class PopularcityActivity extends Activity implements AdapterView.OnItemClickListener {
	LayoutInflater inflater;
	/**
	 * Null until the load finishes, and still null after a failed load.
	 */
	ArrayList<CityInfo> cityList;
	CityListAdapter listAdapter;
	ProgressDialog progressDialog;
	PopularCityQueryHandler queryHandler;
	LanguageChangeReceiver localeReceiver;
	boolean showConfirm = false;
	boolean destroyed = false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		inflater = getLayoutInflater();
		setContentView(R.layout.weather_popular_city_layout);
		ListView listView = (ListView) findViewById(R.id.popular_city_list);
		listAdapter = new CityListAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		queryHandler = new PopularCityQueryHandler(this, getContentResolver());
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.weather_please_wait));
		progressDialog.show();
		new AsyncTask<Void, Void, ArrayList<CityInfo>>() {
			// Kept in the task so onPostExecute can read the status the background request set.
			final HttpResult result = new HttpResult();

			@Override
			protected ArrayList<CityInfo> doInBackground(Void... params) {
				return requestPopularCities(PopularcityActivity.this, result);
			}

			@Override
			protected void onPostExecute(ArrayList<CityInfo> cities) {
				// The dialog is dismissed on both success and failure.
				hideProgress(PopularcityActivity.this);
				if (cities == null) {
					Toast.makeText(PopularcityActivity.this, failureText(result.getStatus()),
							Toast.LENGTH_SHORT).show();
				}
				// Set on both outcomes before the adapter is told to refresh.
				cityList = cities;
				listAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/** Blocking: the server's popular cities, or null with the failure in result's status. */
	static ArrayList<CityInfo> requestPopularCities(Context context, HttpResult result) {
		// Sends WeatherUtil's language as "lang" along with WeatherUtil's request header.
		HttpRequest request = new HttpRequest(WeatherUtil.POPULAR_CITY_URL);
		request.addParam("lang", WeatherUtil.getLanguage(context));
		request.setRequestHeader(context, WeatherUtil.getRequestHeader(context));
		JSONObject json = request.executeJson(result);
		// Only a null JSON reply gives null; otherwise the "cities" array, which may be absent,
		// goes to CityInfo.fromJsonArray.
		return json == null ? null : CityInfo.fromJsonArray(json.optJSONArray("cities"));
	}

	static int failureText(int status) {
		// Maps an HttpResult status to a string id; any status besides the three listed gets the
		// server-error text.
		switch (status) {
		case HttpResult.NO_RESULT:
			return R.string.no_result_list;
		case HttpResult.NETWORK_ERROR:
			return R.string.network_excepiton;
		case HttpResult.TIMEOUT:
			return R.string.network_timeout;
		default:
			return R.string.server_error_result;
		}
	}

	/** The columns WeatherPrefs.saveCachedCity writes, for the pickers' inserts. */
	static ContentValues cityValues(CityInfo city) {
		ContentValues values = new ContentValues();
		// Fills columns 3 to 7 of MyProvider.columnNames with id, name, country, state and extra
		// info; no other column is set here.
		values.put(MyProvider.columnNames[3], city.getCityId());
		values.put(MyProvider.columnNames[4], city.getCityName());
		values.put(MyProvider.columnNames[5], city.getCountryName());
		values.put(MyProvider.columnNames[6], city.getStateName());
		values.put(MyProvider.columnNames[7], city.getExtraInfo());
		return values;
	}

	// Hides the progress dialog.
	static void hideProgress(PopularcityActivity activity) {
		// Skips the dismiss after onDestroy or when the dialog is not showing.
		if (!activity.destroyed && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityInfo city = cityList.get(position);
		if (!destroyed) {
			progressDialog.show();
		}
		// Insert token 0 here; the other pickers pass 1.
		queryHandler.startInsert(0, city, MyProvider.providerUri, cityValues(city));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back in front, the receiver registered in onPause is dropped.
		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
			localeReceiver = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A change to a Chinese locale while paused closes this screen (LanguageChangeReceiver).
		localeReceiver = new LanguageChangeReceiver(this);
		registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
	}

	@Override
	protected void onDestroy() {
		// Dismisses before destroyed is set, because hideProgress skips the dismiss once it is.
		hideProgress(this);
		destroyed = true;
		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
			localeReceiver = null;
		}
		super.onDestroy();
	}
}
