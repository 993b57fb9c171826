/*
 * Drives RootView in a Robolectric activity the way its host would: start builds a settings
 * bundle, attaches a fresh view, and calls onStart then onResume. Tests then feed the view
 * onMonitor bundles, broadcasts, clicks and synthetic swipes. Time moves only through idle, which
 * runs the main looper in 16 ms steps while the Choreographer is paused, so animations and the
 * per-minute refresh advance on demand. Results are read from the view tree by preorder walks,
 * from the broadcasts and services that ShadowApplication records, and from WeatherPrefs and
 * static LockSettings fields; these outlive a view when start is called again within a test.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler.FlashlightOpenService;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.AddCityActivity;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.PendingTask;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherDataBean;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherFetcher;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherPrefs;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherService;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

/** The locker's part: RootView in a window, started with the locker's bundle, resumed, sent events. */
@RunWith(RobolectricTestRunner.class)
public class RootViewTest {
	/**
	 * Action of the weather result broadcast the view listens for; swapping its last segment for
	 * weatherreflush gives the refresh action the view sends.
	 */
	static final String WEATHER = "com.evrotia.goscreenlock.theme.sw.snowman.getjar.weatherdfilter";
	/**
	 * Action the view broadcasts when it asks to be unlocked.
	 */
	static final String UNLOCK = "com.evrotia.goscreenlock.unlock";
	/**
	 * Prefix of the notification broadcasts; tests append REMOVE or OPENED.
	 */
	static final String NOTE = "com.evrotia.goscreenlock.notifycation.NOTIFYCATION_";
	private Context app = RuntimeEnvironment.getApplication();
	/**
	 * Records every broadcast and every started or stopped service, across all start calls in one
	 * test.
	 */
	private ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
	private Activity activity;
	private RootView root;
	/**
	 * Target for root.draw: the snow test counts flakes only after a draw, and swipe draws once
	 * the scroll-out frames have run.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

	@Before
	public void setUp() {
		// One frame every 16 ms, so the spin and fades take their time as on a device.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		ShadowEnvironment.setExternalStorageState("mounted");
		// A plain activity, already created and resumed, hosts each RootView.
		activity = Robolectric.setupActivity(Activity.class);
	}

	/**
	 * Defaults give a 24-hour clock with date, 2 calls, 3 messages, battery state 2 at 80%, and
	 * weather on for Oslo at −3 °C. The settings pairs replace these; for example,
	 * start("istime24", 0) swaps 1 for 0.
	 */
	private void start(Object... settings) {
		Bundle b = bundle("isdisplaydate", true, "dateformat", "yyyy/MM/dd", "istime24", 1, "call", 2, "sms", 3,
				"batterystate", 2, "batterylevel", 80, "isweatherserviceopened", true, "cityname", "Oslo",
				"weathertype", 1, "currtemperature", -3f, "hightemperature", 1f, "lowtemperature", -5f);
		// putAll overwrites keys already in the defaults, so the caller's pairs win.
		b.putAll(bundle(settings));
		// A new view each time, so a second start in one test drops the old view's state but not
		// stored preferences or statics.
		root = new RootView(activity);
		activity.setContentView(root);
		root.onStart(b);
		root.onResume();
		// idle(20) runs pending work, then two 16 ms frames.
		idle(20);
	}

	/**
	 * Takes alternating keys and values and chooses the put by the value's runtime class. A null
	 * or a nested Bundle falls through to putParcelable, which is how note stores its inner bundle
	 * and a missing PendingIntent. An odd number of arguments reads past the end and throws.
	 */
	static Bundle bundle(Object... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof Integer) b.putInt(k, (Integer) v);
			else if (v instanceof Long) b.putLong(k, (Long) v);
			else if (v instanceof Float) b.putFloat(k, (Float) v);
			else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
			else if (v instanceof String) b.putString(k, (String) v);
			else b.putParcelable(k, (Parcelable) v);
		}
		return b;
	}

	/**
	 * The monitor bundle for one notification: type notifycation, plus an inner bundle carrying
	 * its id, title, package and PendingIntent, with content "text" and drag type 1.
	 */
	static Bundle note(String pkg, long id, String title, PendingIntent pi) {
		return bundle("type", "notifycation", "INFO_BUNDLE_KEY", bundle("DRAG_TYPE_KEY", 1, "CONTENT_KEY", "text",
				"INFO_ID_KEY", id, "TITLE_KEY", title, "PKG_KEY", pkg, "PENNDING_KEY", pi));
	}

	/** Runs what is due, then frame by frame for the given time. */
	static void idle(long ms) {
		// Runs everything already due before any clock advance.
		shadowOf(Looper.getMainLooper()).idle();
		// One step per started 16 ms, so idle(300) takes 19 frames (304 ms) and idle(10) still
		// takes one.
		for (long t = 0; t < ms; t += 16)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	/** The texts on screen, in order. */
	private String shown() {
		return shown(root);
	}

	/**
	 * A view that is not VISIBLE hides its whole subtree, so texts inside a GONE panel don't
	 * appear; each TextView, buttons included, adds its text and a bar.
	 */
	static String shown(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += shown(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/**
	 * Depth first, checking v itself before its children; the first match wins, and null means
	 * none was found.
	 */
	static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) return t;
		}
		return null;
	}

	private View text(String s) {
		return text(root, s);
	}

	/**
	 * Matches the whole text exactly; returns the first match in preorder, or null.
	 */
	static View text(View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View t = text(((ViewGroup) v).getChildAt(i), s);
			if (t != null) return t;
		}
		return null;
	}

	/**
	 * The last broadcast with that action, or null; later sends replace earlier ones, which is how
	 * tests read the newest REMOVE.
	 */
	private Intent sent(String action) {
		Intent last = null;
		for (Intent i : shadowApp.getBroadcastIntents()) if (action.equals(i.getAction())) last = i;
		return last;
	}

	private boolean started(Class<?> service) {
		for (Intent i : shadowApp.getAllStartedServices())
			if (i.getComponent().getClassName().equals(service.getName())) return true;
		return false;
	}

	/**
	 * Index 0 is the back layer and index 1 the front. The cast needs a bitmap background, and the
	 * back layer has none until the panel first expands.
	 */
	private Bitmap layer(int i) {
		return ((BitmapDrawable) root.getChildAt(i).getBackground()).getBitmap();
	}

	/** The background's resource, -1 for an image file. */
	static int picked(View layer) {
		return shadowOf(((BitmapDrawable) layer.getBackground()).getBitmap()).getCreatedFromResId();
	}

	/**
	 * Sends DOWN at x, MOVE at x + dx/2, MOVE at x + dx, then UP at that same point, 1 ms apart
	 * and all at one height; with dx 0 this is a plain tap.
	 */
	private void touch(View v, float x, float y, float dx) {
		long t = SystemClock.uptimeMillis();
		float[] xs = {x, x + dx / 2, x + dx, x + dx};
		for (int i = 0; i < 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? 0 : i == 3 ? 1 : 2, xs[i], y, 0));
	}

	/** A horizontal swipe over a notification row, then the frames that run its scroll out. */
	private void swipe(SwipeListView list, int row, float dx) {
		// The gesture is centred on x 160, so dx −150 runs from 235 to 85; y is the row's middle
		// in list coordinates, since getTop is relative to the list.
		View v = list.getChildAt(row);
		touch(list, 160 - dx / 2, v.getTop() + v.getHeight() / 2f, dx);
		idle(300);
		root.draw(canvas);
	}

	private SwipeListView openPanel() {
		// idle(500) is 32 frames (512 ms), enough for the turn to end and the panel to show.
		find(root, ClockView.class).toggleIcon.performClick();
		idle(500);
		return find(root, SwipeListView.class);
	}

	@Test
	public void startLaysOutTheLayersClockAndSnowAndShowsTheBundleWeather() {
		start();
		// The back layer has no background until the panel first expands.
		assertNull(root.getChildAt(0).getBackground());
		assertTrue(Arrays.asList(R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg)
				.contains(picked(root.getChildAt(1))));
		assertTrue(root.getChildAt(2) instanceof ClockView);
		assertTrue(root.getChildAt(3) instanceof SnowView);
		// Shown in Fahrenheit: −3 °C is 26.6 °F, shown as 27; the high of 1 gives 33.8, shown as
		// 34; the low of −5 gives exactly 23.
		assertTrue(shown(), shown().contains("|Oslo|27°F|34° / 23°|"));
		// With isweatherserviceopened true, the view takes its weather from the bundle and does
		// not start WeatherService.
		assertFalse(started(WeatherService.class));
	}

	@Test
	public void startShowsCachedWeatherWhenTheSavedCityOrDisplayModeAllowsAndStartsTheService() {
		WeatherDataBean bean = new WeatherDataBean();
		bean.setmCityId("42");
		bean.setmCityName("Bergen");
		bean.setmWeatherCurrT(10f);
		// Caches Bergen at 10 °C, shown as 50 °F, under id 42; high and low are left unset and
		// show as 32°, that is 0 °C.
		new WeatherFetcher(app).onWeatherChanged(bean);
		// With the bundle's weather off, the view falls back to the cache and starts the service
		// itself.
		start("isweatherserviceopened", false);
		assertTrue(shown(), shown().contains("|Bergen|50°F|32° / 32°|"));
		assertTrue(started(WeatherService.class));
		WeatherPrefs.setDisplayMode(app, 1); // auto-locate, city not yet located
		start("isweatherserviceopened", false);
		assertFalse(shown().contains("Bergen"));
		WeatherPrefs.setLocationMode(app, 0); // manual city, none saved yet
		start("isweatherserviceopened", false);
		assertFalse(shown().contains("Bergen"));
		// The saved city's id matches the cached bean's 42, so the cache shows again.
		CityInfo city = new CityInfo();
		city.setCityId("42");
		WeatherPrefs.saveCachedCity(app, city);
		start("isweatherserviceopened", false);
		assertTrue(shown().contains("Bergen"));
	}

	/** The clock's first lines for a time (checked against the times before and after the start). */
	static String clock(Date d, String time, String date) {
		return new SimpleDateFormat(time).format(d) + "|" + (date == null ? "" : android.text.format.DateFormat
				.format(date, d) + "|") + "Missed calls 2   Messages 3   Battery 80% charging|";
	}

	@Test
	public void clockShowsTimeDateCallsMessagesBatteryAndKeepsThemCurrentWhileResumed() {
		Date before = new Date();
		start("istime24", 0, "dateformat", "dd.MM.yyyy");
		Date after = new Date();
		String s = shown();
		assertTrue(s, s.startsWith(clock(before, "h:mm|a", "dd.MM.yyyy"))
				|| s.startsWith(clock(after, "h:mm|a", "dd.MM.yyyy")));
		start("isdisplaydate", false);
		s = shown();
		assertTrue(s, s.startsWith(clock(after, "HH:mm", null)) || s.startsWith(clock(new Date(), "HH:mm", null)));
		LockSettings.callCount = 7; // read again at the next minute
		// 3750 frames of 16 ms make exactly one minute, so the minute refresh has run.
		idle(60000);
		assertTrue(shown().contains("Missed calls 7 "));
	}

	@Test
	public void onMonitorUpdatesCountsBatteryWeatherAndShowsNotifications() {
		start();
		// Each bundle names its field in type and carries the value in param; weather bundles
		// carry their fields directly.
		root.onMonitor(bundle("type", "call", "param", 5));
		root.onMonitor(bundle("type", "sms", "param", 6));
		// State 5 at level 100 reads as full.
		root.onMonitor(bundle("type", "batterystate", "param", 5));
		root.onMonitor(bundle("type", "batterylevel", "param", 100));
		// 20, 25 and 15 °C show as 68, 77 and 59 °F.
		root.onMonitor(bundle("type", "weather", "cityname", "Rome", "weathertype", 2, "currtemperature", 20f,
				"hightemperature", 25f, "lowtemperature", 15f));
		root.onMonitor(bundle("type", "themepreview", "param", 1));
		assertTrue(LockSettings.isThemePreview);
		assertTrue(shown(), shown().contains("|Missed calls 5   Messages 6   Battery 100% full|Rome|68°F|77° / 59°|"));
		NotificationPanel panel = find(root, NotificationPanel.class);
		// The panel stays GONE until the first notification arrives.
		assertEquals(View.GONE, panel.getVisibility());
		root.onMonitor(note("com.a", 1, "Mail", null));
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Mail", ((PendingTask) panel.items.get(0)).title);
	}

	@Test
	public void notificationsAreNewestFirstOnePerPackageAndThePanelHidesWhenEmpty() {
		start();
		root.onMonitor(note("com.a", 1, "A1", null));
		root.onMonitor(note("com.b", 2, "B", null));
		// Same package as A1, so A2 replaces it and takes the top.
		root.onMonitor(note("com.a", 3, "A2", null));
		SwipeListView list = openPanel();
		assertTrue(shown(list), shown(list).startsWith("A2|text|B|text|"));
		// dx −150 runs from 235 to 85, past the threshold, so the top row goes.
		swipe(list, 0, -150);
		assertEquals(3, sent(NOTE + "REMOVE").getLongExtra("INFO_ID_KEY", 0));
		// B is left, so the panel stays.
		assertEquals(View.VISIBLE, find(root, NotificationPanel.class).getVisibility());
		swipe(list, 0, -150);
		assertEquals(2, sent(NOTE + "REMOVE").getLongExtra("INFO_ID_KEY", 0));
		assertEquals(View.GONE, find(root, NotificationPanel.class).getVisibility());
	}

	@Test
	public void swipeRightOpensTheNotificationAndSwipeLeftRemovesIt() {
		start();
		PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(app, AddCityActivity.class), 67108864);
		root.onMonitor(note("com.a", 7, "A", pi));
		root.onMonitor(note("com.b", 8, "B", null));
		SwipeListView list = openPanel();
		// Row 1 is A, since B arrived last and sits on top; a swipe right opens it.
		swipe(list, 1, 150);
		assertEquals(7, sent(NOTE + "OPENED").getLongExtra("INFO_ID_KEY", 0));
		assertNotNull(sent(UNLOCK));
		// Opening A fires its PendingIntent, which launches AddCityActivity.
		assertEquals(AddCityActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
		// Opening also removed A: once B goes, the panel is empty.
		swipe(list, 0, -150);
		assertEquals(8, sent(NOTE + "REMOVE").getLongExtra("INFO_ID_KEY", 0));
		assertEquals(View.GONE, find(root, NotificationPanel.class).getVisibility());
	}

	@Test
	public void aSwipeStartedWhileARowRunsOutRemovesNoOtherRow() {
		start();
		root.onMonitor(note("com.a", 1, "A", null));
		root.onMonitor(note("com.b", 2, "B", null));
		root.onMonitor(note("com.c", 3, "C", null));
		SwipeListView list = openPanel();
		// Rows are C, B, A, newest first.
		View first = list.getChildAt(0), second = list.getChildAt(1);
		// No frames run between the two gestures.
		touch(list, 235, first.getTop() + first.getHeight() / 2f, -150);
		touch(list, 235, second.getTop() + second.getHeight() / 2f, -150); // C still runs out
		idle(300);
		// The last REMOVE is still C's id 3, so B was never taken.
		assertEquals(3, sent(NOTE + "REMOVE").getLongExtra("INFO_ID_KEY", 0));
		assertEquals(2, list.getCount());
	}

	@Test
	public void swipesShorterThanAThirdOfTheScreenSpringBack() {
		start();
		root.onMonitor(note("com.a", 1, "A", null));
		SwipeListView list = openPanel();
		// The threshold is a third of the width, about 107 px on 320: 20 and ±100 fall short,
		// while 110 passes.
		for (float dx : new float[] {20, 100, -100}) {
			swipe(list, 0, dx);
			assertEquals(0, list.getChildAt(0).getScrollX());
		}
		assertEquals(1, list.getCount());
		assertNull(sent(NOTE + "OPENED"));
		assertNull(sent(NOTE + "REMOVE"));
		swipe(list, 0, -110);
		assertEquals(0, list.getCount());
	}

	@Test
	public void toggleExpandsAndCollapsesThePanelAndCrossFadesTheBackground() {
		start();
		ClockView clock = find(root, ClockView.class);
		View back = root.getChildAt(0), front = root.getChildAt(1);
		// Expanding starts the toggle spinning; while it turns, neither the collapsed clock nor
		// the panel shows.
		clock.toggleIcon.performClick();
		idle(16);
		assertNotNull(clock.toggleIcon.getAnimation()); // the spin
		assertEquals(View.GONE, clock.collapsedView.getVisibility());
		assertEquals(View.GONE, clock.contentPanel.getVisibility());
		idle(500);
		assertEquals(View.VISIBLE, clock.contentPanel.getVisibility());
		assertEquals(layer(0).getWidth(), layer(1).getWidth() / 4); // the blurred copy, at a quarter size
		// After the fade, the front background is fully transparent and the blurred back fully
		// opaque.
		idle(2000);
		assertEquals(0f, front.getAlpha(), 0);
		assertEquals(1f, back.getAlpha(), 0);
		// Collapsing mirrors it: both parts stay hidden while the toggle turns, then the clock
		// returns and the fade reverses.
		clock.toggleIcon.performClick();
		idle(16);
		assertEquals(View.GONE, clock.contentPanel.getVisibility());
		assertEquals(View.GONE, clock.collapsedView.getVisibility());
		idle(500);
		assertEquals(View.VISIBLE, clock.collapsedView.getVisibility());
		idle(2000);
		assertEquals(1f, front.getAlpha(), 0);
		assertEquals(0f, back.getAlpha(), 0);
	}

	@Test
	public void tapsOnTheToggleAreIgnoredWhileItTurns() {
		start();
		ClockView clock = find(root, ClockView.class);
		clock.toggleIcon.performClick();
		// idle(100) is 7 frames (112 ms), still inside the turn, so the second tap is dropped.
		idle(100);
		clock.toggleIcon.performClick();
		assertTrue(clock.expanded);
		// 25 more frames bring the total to 512 ms, when the panel shows.
		idle(400);
		assertEquals(View.VISIBLE, clock.contentPanel.getVisibility());
		clock.toggleIcon.performClick();
		idle(100);
		clock.toggleIcon.performClick();
		assertFalse(clock.expanded);
		idle(400);
		assertEquals(View.GONE, clock.contentPanel.getVisibility());
		assertEquals(View.VISIBLE, clock.collapsedView.getVisibility());
	}

	@Test
	public void weatherSettingsChangeTheUnitLocationModeAndReset() {
		start();
		((View) text("Oslo").getParent()).performClick();
		WeatherSettingsView settings = find(root, WeatherSettingsView.class);
		assertTrue(shown(), shown().startsWith("Settings|Location : Oslo|"));
		text("°C").performClick();
		assertEquals(2, WeatherPrefs.getTemperatureUnit(app));
		// Manual selection sets location mode 0 and display mode −1, then unlocks and opens
		// AddCityActivity.
		text("Manually select").performClick();
		assertEquals(0, WeatherPrefs.getLocationMode(app));
		assertEquals(-1, WeatherPrefs.getDisplayMode(app));
		assertNotNull(sent(UNLOCK));
		assertEquals(AddCityActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
		// Auto-locate sets both modes to 1; no city is located yet, so the location reads N/A.
		text("Auto-locate").performClick();
		assertEquals(1, WeatherPrefs.getLocationMode(app));
		assertEquals(1, WeatherPrefs.getDisplayMode(app));
		assertNotNull(text("Location : N/A"));
		settings.getChildAt(1).performClick(); // back
		assertNull(find(root, WeatherSettingsView.class));
		// Unit 2 shows Celsius: −3°C, 1° / −5°.
		assertTrue(shown(), shown().contains("|Oslo|-3°C|1° / -5°|"));
		((View) text("Oslo").getParent()).performClick();
		text("°F").performClick();
		assertEquals(1, WeatherPrefs.getTemperatureUnit(app));
		// Set to manual so the reset's return to auto-locate, mode 1, can be seen.
		WeatherPrefs.setLocationMode(app, 0);
		find(root, WeatherSettingsView.class).getChildAt(2).performClick(); // reset
		assertEquals(0, WeatherPrefs.getTemperatureUnit(app));
		assertEquals(1, WeatherPrefs.getLocationMode(app));
		assertTrue(sent(WEATHER.replace("weatherdfilter", "weatherreflush")).getBooleanExtra("weather_isforce_reflush", false));
		find(root, WeatherSettingsView.class).getChildAt(1).performClick();
		// Unit 0 under the test's default locale gives Fahrenheit again.
		assertTrue(shown(), shown().contains("|Oslo|27°F|"));
	}

	@Test
	public void theWeatherBroadcastReachesTheClock() {
		start();
		activity.sendBroadcast(new Intent(WEATHER).putExtra("issucced", true).putExtra("cityname", "Rome")
				.putExtra("curr", 20f).putExtra("high", 25f).putExtra("low", 15f));
		idle(10);
		assertTrue(shown(), shown().contains("|Rome|68°F|77° / 59°|"));
		// A failed result changes nothing on screen, whatever city it names.
		activity.sendBroadcast(new Intent(WEATHER).putExtra("issucced", false).putExtra("cityname", "Paris"));
		idle(10);
		assertFalse(shown().contains("Paris"));
	}

	@Test
	public void temperaturesFollowTheStoredUnitOrTheLocale() {
		Locale locale = Locale.getDefault();
		try {
			WeatherPrefs.setTemperatureUnit(app, 2);
			start();
			assertTrue(shown().contains("|-3°C|"));
			// Unit 1 forces Fahrenheit even where the locale uses Celsius.
			Locale.setDefault(Locale.GERMANY);
			WeatherPrefs.setTemperatureUnit(app, 1);
			start();
			assertTrue(shown().contains("|27°F|"));
			// Unit 0 follows the locale; German gives Celsius, so 20 °C stays 20°C.
			WeatherPrefs.setTemperatureUnit(app, 0);
			start();
			activity.sendBroadcast(new Intent(WEATHER).putExtra("issucced", true).putExtra("cityname", "R")
					.putExtra("curr", 20f));
			idle(10);
			assertTrue(shown().contains("|R|20°C|"));
		} finally {
			// Restores the locale that the other tests' Fahrenheit checks expect.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aSwipeOnTheClockTurnsTheTorchOffAndUnlocks() {
		start();
		// STATUS 1 reports the torch as on.
		activity.sendBroadcast(new Intent("urban_flash_light_change").putExtra("STATUS", 1));
		idle(10);
		touch(root, 10, 60, 0);
		assertNull(sent(UNLOCK));
		// A 200 px drag unlocks and sends the switch broadcast checked next.
		touch(root, 10, 60, 200);
		assertNotNull(sent(UNLOCK));
		assertEquals(5, sent("com.evrotia.goscreenlock.theme.sw.snowman.getjar.switch").getIntExtra("switch_state", 0));
	}

	@Test
	public void pauseStopAndDestroyStopTheSnowClockReceiversBitmapsAndServices() {
		start();
		SnowView snow = find(root, SnowView.class);
		// 40 flakes are expected after one draw.
		root.draw(canvas);
		assertEquals(40, snow.flakes.size());
		// Pausing stops the snow and sends a refresh request with force false.
		root.onPause();
		assertFalse(snow.running);
		assertFalse(sent(WEATHER.replace("weatherdfilter", "weatherreflush")).getBooleanExtra("weather_isforce_reflush", true));
		// Changed while paused; a full minute passes without it showing.
		LockSettings.smsCount = 9;
		idle(60000);
		assertFalse(shown().contains("Messages 9"));
		// Resume restarts the snow and rereads the counts at once, without waiting for the minute.
		root.onResume();
		assertTrue(snow.running);
		assertTrue(shown().contains("Messages 9"));
		// Opening the panel makes the blurred back bitmap that onDestroy must recycle.
		openPanel();
		Bitmap blurred = layer(0);
		root.onStop();
		assertFalse(snow.running);
		root.onDestroy();
		assertTrue(blurred.isRecycled());
		// Destroy stops WeatherService, then FlashlightOpenService, in that order.
		assertEquals(WeatherService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertEquals(FlashlightOpenService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		// After destroy the view no longer reacts to the weather broadcast.
		activity.sendBroadcast(new Intent(WEATHER).putExtra("issucced", true).putExtra("cityname", "Rome"));
		idle(10);
		assertFalse(shown().contains("Rome"));
	}

	@Test
	public void backgroundsArePickedFromTheIndexesAndAMissingCustomImageFallsBack() throws Exception {
		// When the path is missing, top climbs to its highest missing directory, so cleanup
		// removes only what mkdirs creates.
		File dir = new File(SnowmanPaths.customRandomDir), top = dir;
		while (!top.getParentFile().exists()) top = top.getParentFile();
		dir.mkdirs();
		File custom = new File(dir, "a.png");
		try {
			// A relative path, so the test must run from the module directory.
			Files.copy(new File("src/main/res/drawable/bg_2.png").toPath(), custom.toPath());
			start();
			View front = root.getChildAt(1);
			HashSet<Integer> seen = new HashSet<Integer>();
			// The single | always evaluates seen.add, and the condition stays true until six
			// distinct picks have been seen; each updateBG call picks again.
			while (seen.size() < 6 && seen.add(picked(front)) | true)
				root.updateBG(0, false, false, false);
			assertEquals(new HashSet<Integer>(Arrays.asList(R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3,
					R.drawable.bg_4, R.drawable.bg, -1)), seen);
			while (picked(front) != -1)
				root.updateBG(0, false, false, false);
			custom.delete(); // gone before the panel collapses: the default background comes back
			root.updateBG(0, false, false, true);
			assertEquals(R.drawable.bg_1, picked(front));
		} finally {
			custom.delete();
			// Deletes dir and each parent up to and including top; for example, if only a existed
			// for a/b/c, it removes c and then b.
			for (File f = dir; !f.equals(top.getParentFile()); f = f.getParentFile())
				f.delete();
		}
	}
}
