/*
 * Screen for picking a weather city in one of three ways: locating the current city, opening the
 * popular-city or browse-city screens, or running a paged text search. searchShown decides whether
 * the list rows are the two fixed entries in headerItems or the rows of searchResult. At most one
 * CityFetchTask is kept in searchTask, and a new one aborts the one before; each gets
 * searchListener and fills in the list. Picking a city stores it, sends the LAUNCHER_LOCK
 * broadcast and closes the screen. While paused, a receiver waits for locale changes; it is
 * unregistered on resume and on destroy.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityListResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.common.WeatherUtil;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.task.CityFetchTask;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.search.CitySearchListener;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.location.LocationHelper;

import java.util.ArrayList;

/**
 * 添加城市Activity
 */
public class AddCityActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	/**
	 * While the arrow is visible the row is idle and can be clicked; while the progress bar is
	 * visible a locate is running, and onClick uses the arrow's visibility to refuse a second
	 * start.
	 */
	View curCityView;
	ImageView curCityArrow;
	ProgressBar curCityProgress;

	private EditText searchInput;

	private ImageView searchButton;

	private CityInsertHandler queryHandler;

	private TextView emptyLabel;

	private ImageView dividerLine;

	private TextView searchTipLabel;

	private TextView searchTip1;

	private TextView searchTip2;

	private TextView searchTip3;

	private TextView searchTips;

	private PopupWindow popupWindow;

	ListView cityList;

	/**
	 * The two fixed entry rows, in order: position 0 opens the popular-city screen and position 1
	 * the browse screen.
	 */
	ArrayList<String> headerItems;
	AddCityListAdapter listAdapter;

	/**
	 * Current page of search results, null outside search mode; onItemClick changes its page field
	 * in place before building the next task from it.
	 */
	CityListResult searchResult;

	/**
	 * Chooses how onItemClick reads list positions and whether Back is consumed.
	 */
	boolean searchShown;

	LayoutInflater inflater;

	LocationHandler locationHandler;
	LocationHelper locationHelper;
	boolean locating;

	ProgressDialog progressDialog;
	private BroadcastReceiver localeReceiver;

	/**
	 * Counts IME_NULL editor actions, and its parity decides which Enter presses search; it is
	 * reset at Integer.MAX_VALUE so the increment never overflows.
	 */
	private int enterPressCount = 0;

	/**
	 * Set first in onDestroy and checked before showing dialogs, so none is shown once the
	 * activity is torn down.
	 */
	boolean destroyed = false;

	CityFetchTask searchTask = null;
	boolean searchPending = false;

	/**
	 * Both hold this activity and are handed to each search task.
	 */
	CitySearchHandler citySearchHandler = new CitySearchHandler(this);
	private CitySearchListener searchListener = new AddCitySearchCallback(this);

	View adView;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		inflater = getLayoutInflater();
		setContentView(R.layout.weather_act_add_city_layout);
		
		curCityView = findViewById(R.id.add_city_title_curcity);
		curCityView.setOnClickListener(this);
		curCityArrow = (ImageView) curCityView
				.findViewById(R.id.add_city_target);

		curCityProgress = (ProgressBar) curCityView
				.findViewById(R.id.add_city_curcity_progress);

		searchInput = (EditText) findViewById(R.id.add_city_search_input);
		searchInput.setOnEditorActionListener(this);
		searchButton = (ImageView) findViewById(R.id.add_city_search_submit);
		searchButton.setOnClickListener(this);
		emptyLabel = (TextView) findViewById(R.id.add_city_empty_label);
		dividerLine = (ImageView) findViewById(R.id.add_city_line_devide);
		searchTipLabel = (TextView) findViewById(R.id.add_city_search_tip_label);
		searchTip1 = (TextView) findViewById(R.id.add_city_search_tip_1);
		searchTip2 = (TextView) findViewById(R.id.add_city_search_tip_2);
		searchTip3 = (TextView) findViewById(R.id.add_city_search_tip_3);
		searchTips = (TextView) findViewById(R.id.add_city_search_tips);
		searchTips.setOnClickListener(this);
		searchResult = null;
		// The same two rows are rebuilt in onKeyDown when leaving search mode, so their order must
		// match onItemClick's positions.
		headerItems = new ArrayList();
		String[] titleItems = { getString(R.string.pop_location),
				getString(R.string.browse_by_loction) };
		for (int i = 0; i < titleItems.length; i++) {
			headerItems.add(titleItems[i]);
		}

		cityList = (ListView) findViewById(R.id.add_city_list);
		listAdapter = new AddCityListAdapter(this);
		cityList.setAdapter(listAdapter);
		cityList.setOnItemClickListener(this);

		searchShown = false;

		// The language is read once here, so a locale change later is not picked up by this
		// helper.
		locationHelper = new LocationHelper(this, WeatherUtil.getLanguage(this));

		locating = false;

		locationHandler = new LocationHandler(this);
		queryHandler = new CityInsertHandler(this, getContentResolver());

		adView = this.findViewById(R.id.weather_guanggao);
		adView.setOnClickListener(new AdClickListener(this));
	}

	/**
	 * A new, unshown dialog is built on every call; callers show it only when not destroyed, and
	 * onClick then replaces the null dismiss listener.
	 */
	private static ProgressDialog createProgressDialog(Context context,
			String title, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setOnDismissListener(null);
		return dialog;
	}

	private void startSearch(String querystr) {
		// The old task is aborted before the field is overwritten, so only the newest query's task
		// is kept running.
		if (searchTask != null) {
			searchTask.abort();
		}
		searchTask = new CityFetchTask(this, searchListener, querystr,
				WeatherUtil.getLanguage(this));
		searchTask.execute();

	}

	/**
	 * The callback carries type and level, so onLocationResult knows which step just finished.
	 */
	private void locate(int type, int level, int timeout) {
		locationHelper.startLocating(type, level, timeout, new CityLocationCallback(
				this, type, level));
	}

	// Continues locating with the next level depending on the result of the previous step
	void onLocationResult(int type, int level, int status) {
		// Trace from onClick: locate(0,1,15) finishes at level 1, which starts level 2 with
		// timeout 15; level 2 starts level 3 with timeout 50; level 3 sends message 5. The
		// incoming type is passed on only when status is 6 or 7 at level 1, or 1 or 2 at level 2;
		// otherwise the level number takes its place.
		switch (level) {
			case 1:
				if (status != 6 && status != 7) {
					locate(level, 2, 15);
					break;
				}
				locate(type, 2, 15);
				break;
			case 2:
				if (status != 2 && status != 1) {
					locate(level, 3, 50);
					break;
				}
				locate(type, 3, 50);
				break;
			case 3:
				locationHandler.sendEmptyMessage(5);
				break;
			default:
				break;
		}
	}

	void showErrorDialog(String message) {
		if (!destroyed) {
			new WeatherDialogBuilder(this).setDefaultTitle().setMessage(message)
					.setPositiveButton(R.string.button_ok, null).show();
		}
	}

	/**
	 * Undoes the view changes onClick makes when it starts locating; the locating flag is left as
	 * it is.
	 */
	void resetLocateButton() {
		curCityProgress.setVisibility(View.GONE);
		curCityArrow.setVisibility(View.VISIBLE);
		curCityView.setClickable(true);
	}

	void onAddCityFinished() {
		if (!destroyed && progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(curCityView)) {
			if (curCityArrow.getVisibility() == View.VISIBLE) {
				// Making the row unclickable and swapping arrow for progress together block a
				// repeat tap until resetLocateButton runs.
				curCityView.setClickable(false);
				curCityArrow.setVisibility(View.GONE);
				curCityProgress.setVisibility(View.VISIBLE);
				locating = true;
				locate(0, 1, 15);
			}
		} else if (v.equals(searchButton)) {
			String searchstring = searchInput.getText().toString();
			// An empty query only shows a toast, and no task or dialog is created.
			if (searchstring == null || searchstring.length() == 0) {
				Toast.makeText(this, R.string.addcity_search_input_default,
						Toast.LENGTH_SHORT).show();
				return;
			}

			startSearch(searchstring);
			hideKeyboard();

			// A fresh dialog replaces any earlier one in the field.
			progressDialog = createProgressDialog(this, getResources()
					.getString(R.string.addcity_search_dialog_title),
					getResources().getString(
							R.string.addcity_serach_dialog_content));
			progressDialog
					.setOnDismissListener(new CityDismissListener(this));
			if (!destroyed) {
				progressDialog.show();
			}

			// If the list already shows search rows, the entry rows are cleared and the adapter
			// refreshed.
			if (searchShown) {
				headerItems.clear();
				listAdapter.notifyDataSetChanged();
			}

			setSearchTipsVisible(false);
		} else if (v.equals(searchTips)) {
			View contentView = inflater.inflate(
					R.layout.weather_add_city_tip_layout, null);
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.search_tip_title)
					.setView(contentView)
					.setPositiveButton(R.string.button_ok, null).create()
					.show();
		}
	}

	/**
	 * Worked example in search mode with a previous page, a matched city and 3 cities: position 0
	 * loads the previous page, 1 saves the matched city, 2 to 4 pick cities 0 to 2, and 5 becomes
	 * 3 after both decrements, equals the size and loads the next page.
	 */
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		if (!searchShown) {
			if (position == 0) {
				Intent intent = new Intent();
				intent.setClass(this, PopularcityActivity.class);
				startActivityForResult(intent, 0);
			} else if (position == 1) {
				Intent intent = new Intent();
				intent.setClass(this, BrowseCityActivity.class);
				startActivityForResult(intent, 0);
			}
		} else {
			// In search mode the list rows are: the previous page (if any), the matched city (if
			// any), then the result cities, then one row that loads the next page.
			if (searchResult != null) {
				// Because of short-circuiting, position is decremented only when a previous page
				// exists.
				boolean previous = searchResult.getPreviousPage() != null && position-- == 0;
				if (!previous && searchResult.getMatchedCity() != null) {
					if (position == 0) {
						saveCityAndFinish(searchResult.getMatchedCity());
						return;
					}
					position--;
				}

				if (previous || position == searchResult.getCities().size()) {
					// Turn the page before building the task, because the task is built from
					// the same result object.
					if (previous)
						searchResult.page = searchResult.getPreviousPage().intValue();
					else
						searchResult.loadNextPage();
					if (searchTask != null) {
						searchTask.abort();
					}
					searchTask = new CityFetchTask(this, searchListener,
							searchResult);
					searchTask.execute();
					// The existing dialog, if any, is reused and shown again for the page load.
					if (progressDialog != null) {
						progressDialog.setTitle(getResources().getString(
								R.string.addcity_search_dialog_title));
						progressDialog.setMessage(getResources().getString(
								R.string.addcity_serach_dialog_content));
						progressDialog.show();
					}
				} else {
					CityInfo cityInfo = searchResult.getCities().get(
							position);
					saveCityAndFinish(cityInfo);
				}
			}
		}
	}

	/**
	 * Back always hides the tips; in search mode it restores the entry rows and is consumed,
	 * otherwise the default handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean handled = false;

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setSearchTipsVisible(false);

			if (searchShown) {
				searchResult = null;
				headerItems = new ArrayList();
				String[] titleItems = { getString(R.string.pop_location),
						getString(R.string.browse_by_loction) };
				for (int i = 0; i < titleItems.length; i++) {
					headerItems.add(titleItems[i]);
				}

				searchShown = false;

				listAdapter.notifyDataSetChanged();

				handled = true;
			}
		}

		return handled ? true : super.onKeyDown(keyCode, keyEvent);
	}

	void hideKeyboard() {
		((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/**
	 * INVISIBLE rather than GONE keeps the tips' space in the layout.
	 */
	void setSearchTipsVisible(boolean show) {
		if (show) {
			emptyLabel.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			searchTipLabel.setVisibility(View.VISIBLE);
			searchTip1.setVisibility(View.VISIBLE);
			searchTip2.setVisibility(View.VISIBLE);
			searchTip3.setVisibility(View.VISIBLE);
		} else {
			emptyLabel.setVisibility(View.INVISIBLE);
			dividerLine.setVisibility(View.INVISIBLE);
			searchTipLabel.setVisibility(View.INVISIBLE);
			searchTip1.setVisibility(View.INVISIBLE);
			searchTip2.setVisibility(View.INVISIBLE);
			searchTip3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The city is saved before the broadcast and before finishing.
	 */
	void saveCityAndFinish(CityInfo cityInfo) {
		WeatherPrefs.saveCachedCity(this, cityInfo);
		notifyLauncherLock();
		finish();
	}

	void notifyLauncherLock() {
		// The broadcast has only the action and no extras.
		Intent notifyIntent = new Intent("com.evrotia.intent.action.LAUNCHER_LOCK");
		this.sendBroadcast(notifyIntent);
	}
	
	@Override
	protected void onDestroy() {
		// Set before any teardown, so callbacks arriving during teardown skip their dialogs.
		destroyed = true;

		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (locationHelper != null)
			locationHelper.stopLocating();
		if (searchTask != null)
			searchTask.abort();
		if (progressDialog != null)
			progressDialog.dismiss();

		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
			localeReceiver = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result data counts as a chosen city, whatever the request or result code.
		if (data != null) {
			finish();
			notifyLauncherLock();
		}
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handle = false;
		// Both DONE and IME_NULL from the search field are reported as handled, even when the
		// search is skipped or the query is empty.
		if ((actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_NULL)
				&& v.equals(searchInput)) {
			handle = true;
			if (actionId == EditorInfo.IME_NULL)
				enterPressCount++;

			if (enterPressCount == Integer.MAX_VALUE)
				enterPressCount = 0;

			// Only odd counts start an Enter search. IME_NULL bumps the counter and DONE does not,
			// so repeated Enter keys alternate: the 1st, 3rd and 5th run, the 2nd and 4th return
			// early, and DONE always searches. The event is still reported as handled either way.
			if (actionId == EditorInfo.IME_NULL && enterPressCount % 2 == 0)
				return handle;

			String searchstring = searchInput.getText().toString();
			if (searchstring == null || searchstring.length() == 0) {
				Toast.makeText(this, R.string.addcity_search_input_default,
						Toast.LENGTH_SHORT).show();
				return handle;
			}
			// Unlike the button path, the dialog is shown before the search starts and gets no
			// dismiss listener.
			progressDialog = createProgressDialog(this, getResources()
					.getString(R.string.addcity_search_dialog_title),
					getResources().getString(
							R.string.addcity_serach_dialog_content));
			if (!destroyed) {
				progressDialog.show();
			}

			setSearchTipsVisible(false);
			hideKeyboard();
			startSearch(searchstring);
		}

		return handle;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This removes the receiver registered in onPause.
		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
		}
		// 当预装广告时，隐藏广告
		if (adView != null) {
			// The check runs on every resume, but it only hides the view and never shows it again.
			if (CommonUtils
					.isPackageInstalled(this,
							"com.gau.go.launcherex.gowidget.weatherwidget")) {
				adView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// A new receiver is made on each pause, which is why onResume unregisters the previous
		// one.
		IntentFilter localeFilter = new IntentFilter(
				Intent.ACTION_LOCALE_CHANGED);
		localeReceiver = new FinishReceiver(this);
		registerReceiver(localeReceiver, localeFilter);
	}
	
}
