package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.view.RootView;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {
	/**
	 * Action the service broadcasts when a fetch ends; listen() collects every one in got.
	 */
	static final String DONE = "com.evrotia.goscreenlock.theme.sw.snowman.getjar.weatherdfilter";
	static HttpServer stub;
	final Application app = RuntimeEnvironment.getApplication();
	final List<Intent> got = new ArrayList<Intent>();
	ServiceController<WeatherService> sc;

	/**
	 * One stub serves the whole class; the proxy properties route the app's HTTP to it.
	 */
	@BeforeClass
	public static void startStub() throws Exception {
		stub = WeatherServer.start(0);
		proxy(stub.getAddress().getPort());
	}

	@AfterClass
	public static void stopStub() {
		stub.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/**
	 * Destroying the service keeps it from running into the next test.
	 */
	@After
	public void stopService() {
		if (sc != null) {
			sc.destroy();
		}
	}

	@Before
	public void listen() {
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, new IntentFilter(DONE));
	}

	/**
	 * Sets the location mode, caches the city only when an id is given, enables the network
	 * provider and starts the service with start id 1.
	 */
	WeatherService start(int flag, String cityId, String name) {
		WeatherPrefs.setLocationMode(app, flag);
		CityInfo c = new CityInfo();
		c.setCityId(cityId);
		c.setCityName(name);
		if (cityId != null) {
			WeatherPrefs.saveCachedCity(app, c);
		}
		lm().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		sc = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
		return sc.get();
	}

	/** Idles the main looper until n weather broadcasts came, for at most 10 s; returns the last. */
	Intent await(int n) throws InterruptedException {
		for (int i = 0; i < 1000 && got.size() < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(n, got.size());
		return got.get(n - 1);
	}

	/**
	 * Depth-first search of the view tree for a TextView containing s.
	 */
	static boolean shows(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), s)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void manualCityIsFetchedStoredBroadcastAndShown() throws Exception {
		// Display mode 1 is set here so the fetch can be seen resetting it to 0.
		WeatherPrefs.setDisplayMode(app, 1);
		WeatherPrefs.setTemperatureUnit(app, 2);
		ShadowEnvironment.setExternalStorageState("mounted"); // as on a device: SnowmanPaths keeps it
		RootView root = new RootView(app);
		root.onStart(new Bundle());
		start(0, "2643743", "London");
		Intent it = await(1);
		assertTrue(it.getBooleanExtra("issucced", false));
		assertEquals("London", it.getStringExtra("cityname"));
		assertEquals(4, it.getIntExtra("type", 0));
		assertEquals(8f, it.getFloatExtra("curr", 0), 0);
		assertEquals(0, WeatherPrefs.getDisplayMode(app));
		WeatherDataBean b = new WeatherFetcher(app).readWeather();
		assertEquals("2643743", b.getmCityId());
		assertEquals(3, b.getWeaterThemePreList().size());
		assertTrue(shows(root, "London"));
		// Unit 2 shows the fetched 8 as Celsius.
		assertTrue(shows(root, "8\u00B0C"));
	}

	void fix(String provider, double lat, double lng) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		lm().simulateLocation(l);
	}

	ShadowLocationManager lm() {
		return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	void reflush(boolean force, boolean ignore) {
		RootView.reflushWeatherInfo(app, force, ignore);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void autoLocateMovesToGpsAfterTheFirstTimeoutAndFetchesTheNearestCity() throws Exception {
		start(1, null, null);
		// The first 15 seconds on the network provider time out, and the fix then comes from GPS.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		fix(LocationManager.GPS_PROVIDER, 48.8, 2.3);
		Intent it = await(1);
		assertTrue(it.getBooleanExtra("issucced", false));
		assertEquals("Paris", it.getStringExtra("cityname"));
		assertEquals("2988507", new WeatherFetcher(app).readWeather().getmCityId());
	}

	@Test
	public void askedLocatingFailsOnTimeoutAndWithoutCity() throws Exception {
		start(1, null, null);
		reflush(true, false);
		// Nothing arrives in 79 seconds; the failure broadcast comes at second 80.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(79));
		assertEquals(0, got.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("5", await(1).getStringExtra("msg"));
		reflush(true, false);
		// The stub has no city for this fix.
		fix(LocationManager.NETWORK_PROVIDER, 0, -150);
		Intent it = await(2);
		assertFalse(it.getBooleanExtra("issucced", true));
		assertEquals("3", it.getStringExtra("msg"));
	}

	@Test
	public void unreachableUnknownOrMalformedAnswerEndsInAFailureBroadcast() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		HttpServer junk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		junk.createContext("/", ex -> {
			// Four bytes of cut-off JSON make the answer unparseable.
			ex.sendResponseHeaders(200, 4);
			ex.getResponseBody().write("{\"cu".getBytes());
			ex.close();
		});
		junk.start();
		// An unknown id on the stub, a closed port and the junk server must each end in the same
		// failure broadcast.
		int[] ports = { stub.getAddress().getPort(), closed.getLocalPort(), junk.getAddress().getPort() };
		try {
			for (int i = 0; i < 3; i++) {
				proxy(ports[i]);
				start(0, i == 0 ? "999" : "2643743", "London");
				reflush(true, false);
				Intent it = await(i + 1);
				assertFalse(it.getBooleanExtra("issucced", true));
				assertEquals("11", it.getStringExtra("msg"));
				sc.destroy();
				// Cleared so the @After hook does not destroy the service a second time.
				sc = null;
			}
		} finally {
			junk.stop(0);
			proxy(ports[0]);
		}
		// No failed attempt may leave weather stored.
		assertNull(new WeatherFetcher(app).readWeather());
	}

	@Test
	public void forcedRefreshAndTheHourlyTimerRefetchTheManualCity() throws Exception {
		WeatherService s = start(0, "2950159", "Berlin");
		await(1);
		long built = s.weatherData.getmBuildTime();
		// A forced refresh fetches again even though the data is fresh, and its build time grows.
		reflush(true, false);
		assertEquals("13", await(2).getStringExtra("msg"));
		assertTrue(s.weatherData.getmBuildTime() > built);
		assertTrue(s.timerTask instanceof HourlyRefreshTask);
		// Running the hourly task directly stands in for its timer firing.
		s.timerTask.run();
		assertEquals(-1f, await(3).getFloatExtra("curr", 0), 0);
	}

	void send(WeatherService s, int what, CityInfo city) {
		// what selects the action and the city travels as the message object.
		s.serviceHandler.obtainMessage(what, city).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static CityInfo city(String id, String name) {
		CityInfo c = new CityInfo();
		c.setCityId(id);
		c.setCityName(name);
		return c;
	}

	/** Sends a city while one request is pending; true when it fetched (then the fetch's outcome uses it up). */
	boolean fetches(WeatherService s, CityInfo c) {
		s.pendingCount = 1;
		send(s, 4, c);
		return s.pendingCount == 1;
	}

	@Test
	public void cityRefreshesWithoutDataWhenOldForAnotherCityOrForced() throws Exception {
		WeatherService s = start(0, null, null);
		CityInfo london = city("2643743", "London");
		assertTrue(fetches(s, london));
		await(1);
		assertEquals(0, s.pendingCount);
		// The same city with fresh data does not fetch, and the pending request is released.
		assertFalse(fetches(s, london));
		// The flag makes the fetch happen and is cleared by it.
		s.forceRefresh = true;
		assertTrue(fetches(s, london));
		assertFalse(s.forceRefresh);
		await(2);
		// A build time 3601 s ago, just over an hour, counts as old.
		s.weatherData.setmBuildTime(System.currentTimeMillis() - 3601000);
		assertTrue(fetches(s, london));
		await(3);
		// An unknown id fails and keeps the London data.
		assertTrue(fetches(s, city("999", "Nowhere")));
		assertEquals("11", await(4).getStringExtra("msg"));
		assertEquals("2643743", s.weatherData.getmCityId());
		// A different city fetches even while London's data is fresh.
		assertTrue(fetches(s, city("2988507", "Paris")));
		assertEquals("Paris", await(5).getStringExtra("cityname"));
	}

	@Test
	public void pendingRequestIsUsedUpByItsOutcomeOnly() throws Exception {
		WeatherService s = start(0, null, null);
		s.weatherData = new WeatherDataBean();
		s.weatherData.setmCityId("1");
		s.weatherData.setmBuildTime(System.currentTimeMillis());
		assertFalse(fetches(s, city("1", "A")));
		assertEquals(0, s.pendingCount);
		s.pendingCount = 1;
		// what 10 leaves the request pending and sends nothing.
		send(s, 10, null);
		assertEquals(1, s.pendingCount);
		assertEquals(0, got.size());
		// 11 and 12 together end the request with a single broadcast.
		send(s, 11, null);
		send(s, 12, null);
		assertEquals(0, s.pendingCount);
		assertEquals(1, got.size());
		assertEquals("11", got.get(0).getStringExtra("msg"));
	}

	/**
	 * Writes the last-update column as milliseconds ago and returns the value the prefs read back.
	 */
	long lastUpdate(long ago) {
		ContentValues v = new ContentValues();
		v.put(MyProvider.columnNames[2], "" + (System.currentTimeMillis() - ago));
		app.getContentResolver().insert(MyProvider.providerUri, v);
		return WeatherPrefs.getLastUpdateTime(app);
	}

	/** Sends a refresh request: "P" while one is pending after it, "L" when it started locating. */
	String ask(WeatherService s, boolean force, boolean ignore, long lastAgo) {
		s.pendingCount = 0;
		long last = lastUpdate(lastAgo);
		reflush(force, ignore);
		return (s.pendingCount > 0 ? "P" : "") + (WeatherPrefs.getLastUpdateTime(app) != last ? "L" : "");
	}

	@Test
	public void reflushThrottlesAutoModeAndNeedsForceInManualMode() {
		WeatherService s = start(1, null, null);
		// In auto mode an update 600000 ms (10 min) ago is too recent, while 960000 ms (16 min)
		// ago locates and fetches.
		assertEquals("", ask(s, false, false, 600000));
		assertEquals("PL", ask(s, false, false, 960000));
		// Forcing skips the throttle.
		assertEquals("PL", ask(s, true, false, 600000));
		// A pending request blocks even a forced one.
		s.pendingCount = 1;
		reflush(true, false);
		assertEquals(1, s.pendingCount);
		// In manual mode an old update alone does nothing, a forced refresh fetches without
		// locating, and ignore locates even right after an update.
		s.autoLocate = false;
		assertEquals("", ask(s, false, false, 960000));
		assertEquals("P", ask(s, true, false, 960000));
		assertEquals("PL", ask(s, false, true, 0));
	}
}
