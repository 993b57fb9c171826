/*
 * Drives the lock screen end to end in one Robolectric test instead of asserting single units.
 * start() points HTTP at the stub server, saves the preferences and hosts RootView in a plain
 * activity. It feeds RootView a start bundle and monitor bundles built by event(), runs the
 * services it requested, and polls texts() until the weather text appears. screenshot() renders an
 * activity's decor view into a PNG. The proxy properties are JVM-wide, so the finally block clears
 * them and stops the server even when a wait or assertion fails.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.view.RootView;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import weatherserver.WeatherServer;

/**
 * The start: plays the locker app's part (mvn -B test -Dtest=LockerStart). With the stub weather server
 * behind the proxy setting and London saved as the city (manual mode, Celsius), it shows view.RootView in a
 * window as the locker does, starts the services the view asks for, waits for the weather, prints what the
 * lock screen shows and writes target/screens/lockscreen.png; then opens AppThemeSetActivity and writes
 * target/screens/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockerStart {

	@Test
	public void start() throws Exception {
		// The port actually bound is read back from server.getAddress() for the proxy setting.
		HttpServer server = WeatherServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			Application app = RuntimeEnvironment.getApplication();
			CityInfo city = new CityInfo();
			// Manual mode (0) with Celsius (2) and this saved city is what the final "8°C" check
			// expects.
			city.setCityId("2643743");
			city.setCityName("London");
			city.setStateName("England");
			city.setCountryName("United Kingdom");
			WeatherPrefs.saveCachedCity(app, city);
			WeatherPrefs.setLocationMode(app, 0);
			WeatherPrefs.setTemperatureUnit(app, 2);

			ActivityController<Activity> host = Robolectric.buildActivity(Activity.class);
			Activity window = host.get();
			// The theme is set before create() because a window theme must be in place before the
			// activity builds its views.
			window.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
			host.create();
			// RootView gets the created activity as its context; start, resume and visible then
			// give it a window and a size to draw into.
			RootView lockScreen = new RootView(window);
			window.setContentView(lockScreen);
			host.start().resume().visible();
			// The start bundle holds the settings as the locker would pass them; for example,
			// batterylevel starts at 64 and the monitor event below raises it to 65.
			Bundle settings = new Bundle();
			settings.putBoolean("isdisplaydate", true);
			settings.putString("dateformat", "EEEE, MMMM d");
			settings.putInt("istime24", 1);
			settings.putInt("call", 1);
			settings.putInt("sms", 2);
			settings.putInt("lockbg", 0);
			settings.putBoolean("isfullscreen", true);
			settings.putInt("batterystate", 3);
			settings.putInt("batterylevel", 64);
			settings.putBoolean("isweatherserviceopened", false);
			settings.putBoolean("translucentSysBar", false);
			lockScreen.onStart(settings);
			lockScreen.onResume();
			// Each monitor event is a bundle of a type and an int param, here raising call from 1
			// to 3 and sms from 2 to 5.
			lockScreen.onMonitor(event("call", 3));
			lockScreen.onMonitor(event("sms", 5));
			lockScreen.onMonitor(event("batterystate", 2));
			lockScreen.onMonitor(event("batterylevel", 65));
			Bundle info = new Bundle();
			info.putLong("INFO_ID_KEY", 7);
			info.putString("TITLE_KEY", "Snowman theme");
			info.putString("CONTENT_KEY", "The weather is on the lock screen");
			info.putString("PKG_KEY", app.getPackageName());
			// The notification's details travel as a nested bundle under INFO_BUNDLE_KEY rather
			// than in param.
			Bundle notification = event("notifycation", 0);
			notification.putParcelable("INFO_BUNDLE_KEY", info);
			lockScreen.onMonitor(notification);

			// Android starts the services the view asked for (WeatherService, FlashlightOpenService).
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
				// Each queued service intent is resolved to its class by component name, created
				// and given one start command; the loop stops once getNextStartedService returns
				// null.
				Class<?> service = Class.forName(intent.getComponent().getClassName());
				Robolectric.buildService(service.asSubclass(android.app.Service.class), intent).create()
						.startCommand(0, 1);
			}
			// Up to 200 rounds of 50 ms, about 10 seconds. Each round idles the main looper so
			// work posted from the weather fetch runs, and polling stops as soon as "London" is
			// shown.
			String shown = "";
			for (int i = 0; i < 200 && !shown.contains("London"); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				shown = texts(lockScreen, new StringBuilder()).toString();
			}
			System.out.println("Lock screen shows:" + shown);
			screenshot(window, "lockscreen.png");

			// Both screenshots are written before the assertion, so they exist even when the
			// weather never arrives.
			screenshot(Robolectric.setupActivity(AppThemeSetActivity.class), "settings.png");
			// The failure message ties 8°C to the stub's weather for London.
			assertTrue("the stub's weather for London did not arrive", shown.contains("8\u00B0C"));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	/**
	 * Builds one monitor bundle under the keys "type" and "param".
	 */
	private static Bundle event(String type, int param) {
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putInt("param", param);
		return b;
	}

	/** The shown texts of the clock's face, one a line. */
	private static StringBuilder texts(View view, StringBuilder out) {
		// Views that are INVISIBLE or GONE are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Each non-empty text goes on its own indented line, in depth-first tree order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		// The instanceof test sits in the loop condition, so a plain View runs the loop zero
		// times.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		// Idling first lets pending layout and posted work finish before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor's laid-out size; under w360dp-h640dp-xhdpi (scale 2) that is
		// 720 by 1280 pixels. A decor not yet laid out, with width 0, would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens", name);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file);
	}
}
