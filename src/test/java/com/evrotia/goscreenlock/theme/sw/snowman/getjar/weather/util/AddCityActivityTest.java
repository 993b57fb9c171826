/*
 * Robolectric tests that drive AddCityActivity and the popular and browse pickers it opens,
 * against a WeatherServer on a free loopback port. The JVM's http.proxyHost and http.proxyPort
 * properties route the app's HTTP requests to that server. setUp must start the server and set the
 * proxy before it builds the activity. Replies arrive asynchronously, so tests poll with await,
 * which also runs the main looper. A save is confirmed by the city read back from WeatherPrefs, by
 * one LOCK broadcast and by the activity finishing.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest {
	/**
	 * Action counted by locks(); every successful save in these tests is expected to broadcast it
	 * exactly once.
	 */
	static final String LOCK = "com.evrotia.intent.action.LAUNCHER_LOCK";
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A new server is started for each test in setUp and stopped in tearDown.
	 */
	HttpServer server;
	/**
	 * Built only after the proxy is set, so any request it makes already reaches the local server.
	 */
	AddCityActivity a;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the OS pick a free port, so parallel or repeated runs don't clash on a fixed
		// one.
		server = WeatherServer.start(0);
		proxy(server.getAddress().getPort());
		a = Robolectric.setupActivity(AddCityActivity.class);
	}

	@After
	public void tearDown() {
		server.stop(0);
		// The proxy settings are JVM-wide, and searchErrorsShowTheirMessages repoints them, so
		// they are cleared to keep one test's port from leaking into the next.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/**
	 * Polls up to 1000 times with 10 ms sleeps, about 10 s in all. It idles the main looper each
	 * round so callbacks posted by background work get to run. The condition is checked before the
	 * first sleep, so one that already holds returns at once, and the final assert fails the test
	 * on timeout.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Builds row i through the adapter and reads its title, which also works for the "Next page"
	 * and "Previous page" rows.
	 */
	static String row(AdapterView<?> list, int i) {
		View v = ((ListAdapter) list.getAdapter()).getView(i, null, list);
		return ((TextView) v.findViewById(R.id.addcity_list_item_title)).getText().toString();
	}

	static void tap(AdapterView<?> list, int i) {
		// Passes a null view with position and id both i, so the item listener must go by position
		// alone.
		list.performItemClick(null, i, i);
	}

	static String savedCity() {
		Application app = RuntimeEnvironment.getApplication();
		return WeatherPrefs.getCachedCity(app) == null ? null : WeatherPrefs.getCachedCity(app).getDisplayName();
	}

	/**
	 * Counts only LOCK actions among all recorded broadcasts; callers clear the record first so
	 * the count covers just the step under test.
	 */
	static int locks() {
		Application app = RuntimeEnvironment.getApplication();
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			n += LOCK.equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Types the text and clicks submit, the same path a user takes.
	 */
	void search(String text) throws InterruptedException {
		((EditText) a.findViewById(R.id.add_city_search_input)).setText(text);
		a.findViewById(R.id.add_city_search_submit).performClick();
	}

	@Test
	public void searchListsMatchedCityFirstPagesAndSavesTheTappedRow() throws Exception {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.add_city_list);
		// The progress dialog is already showing when submit returns, before the reply arrives.
		search("york");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> a.searchShown);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, list.getCount());
		assertEquals("York, England, United Kingdom", row(list, 0));
		assertEquals("New York, New York, United States", row(list, 1));

		// A new search empties the list at once; page 1 of "a" then fills 10 city rows (the
		// server's page size) plus a "Next page" row at index 10.
		search("a");
		assertEquals(0, list.getCount());
		await(() -> list.getCount() == 11);
		assertEquals("Next page", row(list, 10));
		// Page 2 starts with a "Previous page" row, so its city rows shift down by one. Going back
		// and forward again must show the same city at row 2 before it is tapped.
		tap(list, 10);
		await(() -> a.searchResult.getPreviousPage() != null);
		assertEquals("Previous page", row(list, 0));
		String picked = row(list, 2);
		tap(list, 0);
		await(() -> a.searchResult.getPreviousPage() == null);
		tap(list, 10);
		await(() -> a.searchResult.getPreviousPage() != null);
		// Earlier broadcasts are dropped so locks() sees only the one sent by this save.
		shadowOf(app).clearBroadcastIntents();
		tap(list, 2);
		assertEquals(picked, savedCity());
		assertEquals(1, locks());
		assertTrue(a.isFinishing());
	}

	@Test
	public void matchedRowSavesItsCity() throws Exception {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.add_city_list);
		search("london");
		await(() -> a.searchShown);
		shadowOf(app).clearBroadcastIntents();
		tap(list, 0);
		assertEquals("London, England, United Kingdom", savedCity());
		assertEquals(1, locks());
		assertTrue(a.isFinishing());
	}

	@Test
	public void searchErrorsShowTheirMessages() throws Exception {
		// An empty query is rejected with a toast before any request is made.
		search("");
		assertEquals("Enter a city name", ShadowToast.getTextOfLatestToast());
		// No city contains "zzz", so the server answers 404 and the activity shows its search tip
		// instead of rows.
		search("zzz");
		await(() -> a.findViewById(R.id.add_city_search_tip_1).getVisibility() == View.VISIBLE);
		// Opening and closing a socket yields a port nobody listens on, so the next request fails
		// to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		proxy(closed.getLocalPort());
		search("york");
		await(() -> "No network connection".equals(ShadowToast.getTextOfLatestToast()));
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", e -> {
			// A 500 with length -1 sends no body.
			e.sendResponseHeaders(500, -1);
			e.close();
		});
		failing.start();
		proxy(failing.getAddress().getPort());
		search("york");
		await(() -> ShadowToast.getTextOfLatestToast().startsWith("The server is not answering"));
		failing.stop(0);
	}

	@Test
	public void enterSearchesOnOddPressesOnlyAndDoneAlways() throws Exception {
		EditText input = (EditText) a.findViewById(R.id.add_city_search_input);
		input.setText("an");
		// The Done action always searches and is reported handled.
		assertTrue(a.onEditorAction(input, EditorInfo.IME_ACTION_DONE, null)); // the keyboard's Done
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		await(() -> !done.isShowing());
		// Enter's down and up events are both consumed and start one new search, which shows a
		// second dialog.
		assertTrue(input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertTrue(input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
		Dialog enter = ShadowDialog.getLatestDialog();
		assertTrue(enter != done && enter.isShowing());
		await(() -> !enter.isShowing());
		// Of these two direct IME_NULL calls, the first starts a search with a new dialog and the
		// second leaves the latest dialog unchanged, matching searches on odd presses only.
		assertTrue(a.onEditorAction(input, EditorInfo.IME_NULL, null));
		Dialog third = ShadowDialog.getLatestDialog();
		assertTrue(third != enter);
		assertTrue(a.onEditorAction(input, EditorInfo.IME_NULL, null));
		assertEquals(third, ShadowDialog.getLatestDialog());
		await(() -> !third.isShowing());
		// The Search action is not handled and returns false.
		assertFalse(a.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null));
	}

	/**
	 * Grants both location permissions and enables GPS only, so the locate flow requests updates
	 * from GPS alone.
	 */
	static ShadowLocationManager gps() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
		shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION");
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return lm;
	}

	static Location at(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/**
	 * The dialog shown before is remembered so await can spot the new one that shows the result.
	 * Idling after the click lets the update request register before the fix is simulated.
	 */
	Dialog locate(ShadowLocationManager lm, Location where) throws InterruptedException {
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.add_city_title_curcity).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		lm.simulateLocation(where);
		await(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Advances Robolectric's clock and runs whatever became due, which drives the location
	 * timeouts.
	 */
	static void later(int seconds) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void locateOffersTheNearestCityAndAddSavesIt() throws Exception {
		// The server picks the nearest city within 1000 km of the fix, which the dialog offers as
		// Paris.
		Dialog d = locate(gps(), at(48.85, 2.3));
		assertEquals("You are in Paris,Ile-de-France(France). Add this city?", text(d, R.id.dialog_tips));
		shadowOf(app).clearBroadcastIntents();
		d.findViewById(R.id.dialog_positive_button).performClick();
		assertEquals("Paris, Ile-de-France, France", savedCity());
		assertEquals(1, locks());
		assertTrue(a.isFinishing());
	}

	@Test
	public void locateWithoutFixOrCityShowsItsErrorAndResetsTheRow() throws Exception {
		ShadowLocationManager lm = gps();
		a.findViewById(R.id.add_city_title_curcity).performClick();
		// One GPS request is live right after the click and still at 15 s; by 65 s in all it is
		// removed and the no-result dialog shows, with the locate row visible again.
		later(0);
		assertEquals(1, lm.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		later(15);
		assertEquals(1, lm.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		later(50);
		assertEquals(0, lm.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		assertEquals(a.getString(R.string.addcity_gps_result_no), text(ShadowDialog.getLatestDialog(), R.id.dialog_message));
		assertEquals(View.VISIBLE, a.findViewById(R.id.add_city_target).getVisibility());

		// No server city lies within 1000 km of this fix, so the server answers 404; the activity
		// shows its server error and saves nothing.
		Dialog d = locate(lm, at(0, -150));
		assertEquals(a.getString(R.string.addcity_gps_server_no), text(d, R.id.dialog_message));
		assertEquals(View.VISIBLE, a.findViewById(R.id.add_city_target).getVisibility());
		assertEquals(null, savedCity());
	}

	@Test
	public void locateRetryLevels() {
		ShadowLocationManager lm = gps();
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Each assertion below joins the GPS and network request counts into one string, so "10"
		// means one GPS request and none on the network.
		String g = LocationManager.GPS_PROVIDER, n = LocationManager.NETWORK_PROVIDER;
		a.onLocationResult(0, 1, 1);
		assertEquals("10", lm.getLocationRequests(g).size() + "" + lm.getLocationRequests(n).size());
		a.onLocationResult(0, 1, 7);
		assertEquals("01", lm.getLocationRequests(g).size() + "" + lm.getLocationRequests(n).size());
		a.onLocationResult(1, 2, 6);
		assertEquals("11", lm.getLocationRequests(g).size() + "" + lm.getLocationRequests(n).size());
		a.onLocationResult(1, 2, 2);
		assertEquals("10", lm.getLocationRequests(g).size() + "" + lm.getLocationRequests(n).size());
		// After this call neither provider keeps a request and the no-result dialog shows; the
		// idle lets that dialog appear.
		a.onLocationResult(1, 3, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00", lm.getLocationRequests(g).size() + "" + lm.getLocationRequests(n).size());
		assertEquals(a.getString(R.string.addcity_gps_result_no), text(ShadowDialog.getLatestDialog(), R.id.dialog_message));
	}

	/**
	 * Taps the first row whose title equals text and fails with that text as the message when none
	 * does.
	 */
	static void pick(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			if (row(list, i).equals(text)) {
				tap(list, i);
				return;
			}
		}
		throw new AssertionError(text);
	}

	<T extends Activity> T child(int row, Class<T> type) {
		// Tapping a fixed row starts a picker for result. The started intent is checked for the
		// expected class and used to build that picker, so the picker gets the same extras.
		tap((AdapterView<?>) a.findViewById(R.id.add_city_list), row);
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	void returnFrom(Activity c) throws InterruptedException {
		// Waits for the picker to finish, then hands its result code and intent to the add-city
		// activity as the framework would. The add-city activity must then broadcast the lock once
		// and finish.
		await(c::isFinishing);
		shadowOf(app).clearBroadcastIntents();
		shadowOf(a).receiveResult(c.getIntent(), shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals(1, locks());
		assertTrue(a.isFinishing());
	}

	@Test
	public void popularTapSavesTheCityAndClosesBothPickers() throws Exception {
		PopularcityActivity p = child(0, PopularcityActivity.class);
		AdapterView<?> cities = (AdapterView<?>) p.findViewById(R.id.popular_city_list);
		// The popular list holds 20 cities in name order, so row 1 is Berlin.
		await(() -> cities.getCount() == 20);
		assertEquals("Beijing, Beijing, China", row(cities, 0));
		tap(cities, 1);
		returnFrom(p);
		assertEquals("Berlin, Berlin, Germany", savedCity());
	}

	@Test
	public void browseGoesDownByLevelFiltersByLetterGoesBackAndSaves() throws Exception {
		BrowseCityActivity b = child(1, BrowseCityActivity.class);
		AdapterView<?> names = (AdapterView<?>) b.findViewById(R.id.browse_city_list);
		for (String name : new String[] { "Europe", "United Kingdom", "England" }) {
			// Each level's rows load asynchronously behind the progress dialog, so picking waits
			// for it to hide.
			await(() -> !b.progressDialog.isShowing());
			pick(names, name);
		}
		await(() -> !b.progressDialog.isShowing());
		assertEquals("London Manchester York", row(names, 0) + " " + row(names, 1) + " " + row(names, 2));
		AdapterView<?> letters = (AdapterView<?>) b.findViewById(R.id.browse_city_alphabet_grid);
		assertEquals(View.VISIBLE, letters.getVisibility());
		ListAdapter grid = (ListAdapter) letters.getAdapter();
		// If the grid holds A to Z at indices 0 to 25, L=11, M=12 and Y=24 are the initials of
		// London, Manchester and York and are enabled, while A and Z are not. Tapping 12 filters
		// the list to Manchester.
		assertTrue(grid.isEnabled(11) && grid.isEnabled(12) && grid.isEnabled(24));
		assertFalse(grid.isEnabled(0) || grid.isEnabled(25));
		tap(letters, 12);
		await(() -> !b.progressDialog.isShowing());
		assertEquals(1, names.getCount());
		assertEquals("Manchester", row(names, 0));
		// Back returns one level to England's siblings, where Scotland can be picked.
		assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		await(() -> !b.progressDialog.isShowing());
		pick(names, "Scotland");
		await(() -> !b.progressDialog.isShowing());
		pick(names, "Edinburgh");
		returnFrom(b);
		assertEquals("Edinburgh, Scotland, United Kingdom", savedCity());
	}

	@Test
	public void localeChangeWhilePausedClosesAsTheReceiversSay() throws Exception {
		ActivityController<PopularcityActivity> p = Robolectric.buildActivity(PopularcityActivity.class).setup();
		ActivityController<AddCityActivity> c = Robolectric.buildActivity(AddCityActivity.class).setup();
		await(() -> !p.get().progressDialog.isShowing());
		// While the add-city activity is resumed, a locale broadcast does not finish it.
		c.pause().resume();
		app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(c.get().isFinishing());
		c.pause();
		p.pause();
		Locale before = Locale.getDefault();
		// With both paused and the default locale unchanged, only the add-city activity finishes.
		// The popular picker finishes once the default locale really changes, and the old locale
		// is restored for later tests.
		app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isFinishing());
		assertFalse(p.get().isFinishing());
		Locale.setDefault(Locale.CHINA);
		app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		Locale.setDefault(before);
		assertTrue(p.get().isFinishing());
	}

	// A handler tells an existing city and closes the cursor and the progress; a null cursor closes the progress.
	static void checkExistingAndNull(ProgressDialog progress, Consumer<Cursor> handler) {
		// A one-row f_cityId cursor stands for a city that is already stored.
		MatrixCursor row = new MatrixCursor(new String[] { "f_cityId" });
		row.addRow(new Object[] { "1" });
		progress.show();
		// The toast record is reset so shownToastCount below counts only this handler's toasts.
		ShadowToast.reset();
		handler.accept(row);
		assertEquals("This city has already been added", ShadowToast.getTextOfLatestToast());
		assertTrue(row.isClosed());
		assertFalse(progress.isShowing());
		progress.show();
		// A null cursor must hide the progress without a second toast.
		handler.accept(null);
		assertFalse(progress.isShowing());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void handlersTellAnExistingCityAndCloseProgressOnANullCursor() throws Exception {
		PopularcityActivity p = Robolectric.setupActivity(PopularcityActivity.class);
		BrowseCityActivity b = Robolectric.setupActivity(BrowseCityActivity.class);
		// The pickers' own first loads use their progress dialogs, so those must be hidden before
		// the dialogs are reused.
		await(() -> !p.progressDialog.isShowing() && !b.progressDialog.isShowing());
		// The handler hides the activity's progressDialog, so one is supplied here.
		a.progressDialog = new ProgressDialog(a);
		CityInsertHandler h = new CityInsertHandler(a, app.getContentResolver());
		checkExistingAndNull(a.progressDialog, c -> h.onQueryComplete(5, null, c));
		checkExistingAndNull(p.progressDialog, c -> p.queryHandler.onQueryComplete(1, null, c));
		checkExistingAndNull(b.progressDialog, c -> b.queryHandler.onQueryComplete(1, null, c));
	}
}
