package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.common.WeatherUtil;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpRequest;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.http.HttpResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes a position fix and asks the weather server for the nearest city (GET /weather/locate).
 * Stage 0 takes the last known fix of any provider or listens to the network provider, stage 1
 * listens to GPS, later stages to every enabled provider. One locating runs at a time; its
 * callback hears everything on the main thread until stopLocating() or the next startLocating().
 * startLocating and stopLocating are called on the main thread.
 */
public class LocationHelper implements LocationListener {
	private final Context context;
	private final String language;
	private final LocationManager manager;
	/**
	 * Posts to the main looper, so every callback runs on the main thread, whichever thread called
	 * post.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	LocationCallback callback;
	int failReason;
	boolean fixed;

	public LocationHelper(Context context, String language) {
		this.context = context.getApplicationContext();
		this.language = language;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private final Runnable timeout = new Runnable() {
		public void run() {
			// Read before stopLocating clears callback, so the attempt's own callback still hears
			// the failure.
			LocationCallback cb = callback;
			stopLocating();
			if (cb != null) {
				cb.onLocateFailed(failReason);
			}
		}
	};

	public void startLocating(int stage, int attempt, int timeoutSeconds, LocationCallback cb) {
		// Ends any earlier locating; that callback then hears nothing more, since post drops
		// outcomes meant for an old callback.
		stopLocating();
		callback = cb;
		fixed = false;
		// 1 = no fix within the time; changed to 2 below when no provider can be listened to.
		failReason = 1;
		List<String> providers = new ArrayList<String>();
		try {
			for (String p : manager.getProviders(true)) {
				// Stage 0 keeps only the network provider, stage 1 only GPS, and stage 2 and later
				// every enabled provider.
				if (stage > 1 || p.equals(stage == 0 ? LocationManager.NETWORK_PROVIDER
						: LocationManager.GPS_PROVIDER)) {
					providers.add(p);
				}
			}
			if (stage == 0) {
				for (String p : manager.getAllProviders()) {
					Location last = manager.getLastKnownLocation(p);
					if (last != null) {
						// A last known fix ends this attempt at once, with no listener and no
						// timeout; the fix arrives through post.
						post(cb, last);
						return;
					}
				}
			}
			for (String p : providers) {
				manager.requestLocationUpdates(p, 0, 0, this);
			}
		} catch (RuntimeException e) {
			// no permission for the location, or no such provider
			providers.clear();
		}
		if (providers.isEmpty()) {
			failReason = 2;
		}
		// With no provider the timeout fires at once on the main thread, so onLocateFailed(2)
		// never runs inside startLocating. Example: 30 s is 30000 ms, computed as a long.
		handler.postDelayed(timeout, providers.isEmpty() ? 0 : timeoutSeconds * 1000L);
	}

	/** Asks the server for the city at the fix; the answer goes to the current callback. */
	public void resolveCity(final Location location) {
		// Captured on the calling thread, so the answer reaches only the locating that asked;
		// after a restart post drops it.
		final LocationCallback cb = callback;
		// The request blocks, so it runs on its own thread.
		new Thread() {
			public void run() {
				HttpRequest request = new HttpRequest(WeatherUtil.BASE_URL + "/weather/locate");
				request.addParam("lat", String.valueOf(location.getLatitude()));
				request.addParam("lng", String.valueOf(location.getLongitude()));
				request.addParam("lang", language);
				request.setRequestHeader(context, WeatherUtil.getRequestHeader(context));
				HttpResult result = new HttpResult();
				JSONObject json = request.executeJson(result);
				CityInfo city = json == null ? null : CityInfo.fromJson(json.optJSONObject("city"));
				int status = result.getStatus();
				// A 200 answer without a usable city (no "city" object, or no id) is reported as
				// 0, meaning no city; a malformed body arrives as 8.
				post(cb, city != null ? city : status == HttpResult.OK ? Integer.valueOf(0)
						: Integer.valueOf(status));
			}
		}.start();
	}

	public void stopLocating() {
		handler.removeCallbacks(timeout);
		manager.removeUpdates(this);
		callback = null;
	}

	/**
	 * Hands an outcome to cb on the main thread, unless locating was stopped or restarted since:
	 * a fix, a city, or the server's status (0 no city, 3 unreachable, 6 timed out, other errors).
	 */
	void post(final LocationCallback cb, final Object outcome) {
		handler.post(new Runnable() {
			public void run() {
				// Drops outcomes after stopLocating, or after a restart with a different callback.
				if (cb == null || cb != callback) {
					return;
				}
				if (outcome instanceof Location) {
					// Several providers may report; only the first fix counts, and later ones are
					// ignored.
					if (fixed) {
						return;
					}
					fixed = true;
					handler.removeCallbacks(timeout);
					// The callback stays set after a fix, so the city answer from resolveCity can
					// still be delivered.
					manager.removeUpdates(LocationHelper.this);
					cb.onLocationChanged((Location) outcome);
					return;
				}
				// Every other outcome ends locating before cb hears it, so cb may start a new
				// attempt straight away.
				stopLocating();
				if (outcome instanceof CityInfo) {
					cb.onCityFound((CityInfo) outcome);
				} else {
					int status = ((Integer) outcome).intValue();
					if (status == HttpResult.NO_RESULT) {
						cb.onUnavailable();
					} else if (status == HttpResult.TIMEOUT) {
						// A server timeout is final (onError); an unreachable server (3) gives 7,
						// and any other status gives 6, both worth another try.
						cb.onError(3);
					} else {
						cb.onLocateFailed(status == HttpResult.NETWORK_ERROR ? 7 : 6);
					}
				}
			}
		});
	}

	@Override
	public void onLocationChanged(Location location) {
		// Runs on the main looper, because startLocating registers the listener from the main
		// thread.
		post(callback, location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
