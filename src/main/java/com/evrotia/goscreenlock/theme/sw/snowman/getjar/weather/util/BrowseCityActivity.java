/*
 * Walks the user down a location tree one level at a time and saves the chosen city. load stores
 * the parent id for the current level and starts CityGuideLoadTask. That task's background step,
 * requestGuideData, parses the reply into loadedData, and its completion, onGuideDataLoaded, makes
 * that cityData. A tap on levels 1 to 3 raises level before loading the tapped row's id. The
 * letter grid reloads level 4 with the same parent and a letter, and the back key lowers level and
 * reloads with the parent id saved for that level.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Browse by location: continents (level 1), countries (2), states (3), then the state's cities
 * (4), each level loaded by CityGuideLoadTask; at level 4 the letter grid filters the cities and a
 * tap saves the city through queryHandler's insert into MyProvider. Back goes up a level.
 */
public class BrowseCityActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Indexed by the tapped grid position in onItemClick, so the grid's cells must follow this
	 * order.
	 */
	static final String[] ALPHABETS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/** One loaded level: the rows' names with their ids (levels 1-3) or cities (level 4). */
	static final class CityData {
		/**
		 * List rows: the item names first, then any city names.
		 */
		final ArrayList<String> names = new ArrayList<String>();
		final ArrayList<Integer> ids = new ArrayList<Integer>();
		/**
		 * Replaced by the result of CityInfo.fromJsonArray in requestGuideData.
		 */
		ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
		final ArrayList<String> alphabets = new ArrayList<String>();

		ArrayList<String> getAlphabets() {
			return alphabets;
		}
	}

	LayoutInflater inflater;
	ListView listView;
	GridView alphabetGrid;
	AddedCityAdapter listAdapter;
	AlphabetGridAdapter alphabetAdapter;
	ProgressDialog progressDialog;
	CityQueryHandler queryHandler;
	final ArrayList<String> nameList = new ArrayList<String>();
	CityData cityData = new CityData();
	// Parsed by the load task's background step, shown by onGuideDataLoaded.
	CityData loadedData;
	/**
	 * Current depth, 1 to 4; onItemClick raises it only below 4, and back lowers it only above 1.
	 */
	int level = 1;
	// parentIds[n] is the parent id level n was loaded with.
	final int[] parentIds = new int[5];
	boolean addIfAbsent = false;
	boolean destroyed = false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		inflater = getLayoutInflater();
		setContentView(R.layout.weather_browse_city_layout);
		listView = (ListView) findViewById(R.id.browse_city_list);
		listAdapter = new AddedCityAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		alphabetGrid = (GridView) findViewById(R.id.browse_city_alphabet_grid);
		alphabetAdapter = new AlphabetGridAdapter(this);
		alphabetGrid.setAdapter(alphabetAdapter);
		alphabetGrid.setOnItemClickListener(this);
		queryHandler = new CityQueryHandler(this, getContentResolver());
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.weather_please_wait));
		load(0, null);
	}

	private void load(int parentId, String alphabet) {
		// The index is the level being loaded; for example, tapping a row at level 1 sets level 2
		// and stores that row's id in parentIds[2].
		parentIds[level] = parentId;
		alphabetGrid.setVisibility(level == 4 ? View.VISIBLE : View.GONE);
		if (!destroyed) {
			progressDialog.show();
		}
		// The letter is null except when the letter grid reloads level 4.
		new CityGuideLoadTask(this).execute(Integer.valueOf(parentId), alphabet);
	}

	/** Runs off the UI thread: sends the request and parses the level into loadedData. */
	static void requestGuideData(BrowseCityActivity activity, HttpRequest request,
			HttpResult result) {
		JSONObject json = request.executeJson(result);
		// A failed request leaves loadedData as it was, and the failure stays in result.
		if (json == null) {
			return;
		}
		CityData data = new CityData();
		JSONArray items = json.optJSONArray("items");
		// A missing items array adds no rows; the cities' names are appended after the items.
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			data.ids.add(Integer.valueOf(item.optInt("id")));
			data.names.add(item.optString("name"));
		}
		data.cities = CityInfo.fromJsonArray(json.optJSONArray("cities"));
		for (CityInfo city : data.cities) {
			data.names.add(city.getCityName());
		}
		String letters = json.optString("letters");
		// Splits the letters string into one-character entries; "ABC" gives A, B and C.
		for (int i = 0; i < letters.length(); i++) {
			data.alphabets.add(letters.substring(i, i + 1));
		}
		// A level with no names is reported as NO_RESULT even when the request itself succeeded.
		if (data.names.isEmpty()) {
			result.setStatus(HttpResult.NO_RESULT);
		}
		activity.loadedData = data;
	}

	static void onGuideDataLoaded(BrowseCityActivity activity) {
		// Runs after requestGuideData, which must have set loadedData by then.
		activity.cityData = activity.loadedData;
		activity.nameList.addAll(activity.cityData.names);
		activity.alphabetAdapter.notifyDataSetChanged();
	}

	static void hideProgress(BrowseCityActivity activity) {
		if (!activity.destroyed && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == alphabetGrid) {
			// Reloads level 4 under the same parent, filtered by the tapped letter.
			load(parentIds[4], ALPHABETS[position]);
		} else if (level < 4) {
			// Raised before load, so the tapped id is stored under the new level.
			level++;
			load(cityData.ids.get(position).intValue(), null);
		} else {
			CityInfo city = cityData.cities.get(position);
			if (!destroyed) {
				progressDialog.show();
			}
			// Insert token 1, with the city passed to queryHandler for the insert's completion.
			queryHandler.startInsert(1, city, MyProvider.providerUri,
					PopularcityActivity.cityValues(city));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// At level 1 the back key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && level > 1) {
			level--;
			load(parentIds[level], null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses before destroyed is set, because hideProgress skips the dismiss once it is.
		hideProgress(this);
		destroyed = true;
		super.onDestroy();
	}
}
