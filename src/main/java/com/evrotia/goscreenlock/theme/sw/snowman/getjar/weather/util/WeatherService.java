/*
 * Keeps the lock screen's weather current while it runs. onCreate reads the stored weather,
 * creates the updater, registers for the refresh broadcast and schedules WeatherRefreshTask
 * hourly. Each start command either asks the updater to locate, when WeatherPrefs' location mode
 * is 1, or posts message 4 with the saved city to serviceHandler. Results go out through
 * sendWeatherReflushBroadcast.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.common.WeatherUtil;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs while the lock screen is up: finds the city (located, or the saved one per WeatherPrefs'
 * location mode), fetches its weather through ServiceHandler, stores it and broadcasts it as
 * "...weatherdfilter"; refreshes hourly and on "...weatherreflush".
 */
public class WeatherService extends Service {
	WeatherUpdater weatherManager;
	ServiceHandler serviceHandler;
	WeatherFetcher weatherFetcher;
	WeatherDataBean weatherData;
	CityInfo currentCity;
	int pendingCount;
	boolean forceRefresh;
	boolean firstRequest = true;
	boolean autoLocate;
	boolean timerDisabled;
	Timer timer;
	TimerTask timerTask;
	private WeatherReflushReceiver reflushReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serviceHandler = new ServiceHandler(this);
		weatherFetcher = new WeatherFetcher(this);
		// Starts from the stored weather, which is null when nothing has been saved.
		weatherData = weatherFetcher.readWeather();
		weatherManager = new WeatherUpdater(this, serviceHandler, WeatherUtil.getLanguage(this));
		reflushReceiver = new WeatherReflushReceiver(this);
		registerReceiver(reflushReceiver, new IntentFilter(
				"com.evrotia.goscreenlock.theme.sw.snowman.getjar.weatherreflush"));
		timer = new Timer();
		timerTask = new WeatherRefreshTask(this);
		// First run one hour after creation, then every 3,600,000 ms.
		timer.schedule(timerTask, 3600000L, 3600000L);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Read on every start command, so a changed mode applies from the next start.
		autoLocate = WeatherPrefs.getLocationMode(this) == 1;
		if (autoLocate) {
			weatherManager.startUpdate();
		} else {
			serviceHandler.obtainMessage(4, WeatherPrefs.getCachedCity(this)).sendToTarget();
		}
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		timerDisabled = true;
		timer.cancel();
		serviceHandler = null;
		weatherManager.stopUpdate();
		// Releases the receiver registered once in onCreate.
		unregisterReceiver(reflushReceiver);
		super.onDestroy();
	}

	/** Tells RootView's WeatherReceiver the outcome; msg is the handler code as text. */
	void sendWeatherReflushBroadcast(boolean succeeded, String msg, String cityName, int type,
			float curr, float high, float low, byte[] preview) {
		// Receivers must read these keys exactly as written, including "issucced" and "preivew".
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.sw.snowman.getjar.weatherdfilter");
		intent.putExtra("issucced", succeeded);
		intent.putExtra("msg", msg);
		intent.putExtra("cityname", cityName);
		intent.putExtra("type", type);
		intent.putExtra("curr", curr);
		intent.putExtra("high", high);
		intent.putExtra("low", low);
		intent.putExtra("preivew", preview);
		sendBroadcast(intent);
	}
}
