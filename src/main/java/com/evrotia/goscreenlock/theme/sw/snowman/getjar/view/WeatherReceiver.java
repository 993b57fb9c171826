/*
 * Turns weather broadcasts into clock updates for one RootView. It rounds the current temperature
 * into RootView.currTemp, converts to Fahrenheit when the unit preference is 1 or automatic with
 * an English locale, and repacks the fields for RootView.pushWeather.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.unit.TemperatureConverter;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherPrefs;

import java.util.Locale;

/**
 * 接收天气广播
 * 
 */
final class WeatherReceiver extends BroadcastReceiver {
	final RootView rootView;

	WeatherReceiver(RootView rv) {
		rootView = rv;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.evrotia.goscreenlock.theme.sw.snowman.getjar.weatherdfilter".equals(intent
				.getAction())) {
			// Assumes the broadcast has extras; a missing extras Bundle throws here.
			boolean isSucced = intent.getExtras().getBoolean("issucced");
			String msg = intent.getExtras().getString("msg");
			String cityName = intent.getExtras().getString("cityname");
			int weatherType = intent.getExtras().getInt("type");
			float currt = intent.getExtras().getFloat("curr");
			float hight = intent.getExtras().getFloat("high");
			float lowt = intent.getExtras().getFloat("low");
			// currTemp and isCelsius are updated even when the broadcast reports failure; only the
			// push below depends on success.
			RootView.currTemp = Math.round(currt);
			int unit = WeatherPrefs.getTemperatureUnit(rootView.getContext());
			RootView.isCelsius = true;

			if (unit == 1
					|| (unit == 0 // 如果是自动
							&& Locale.getDefault().getLanguage()
									.equalsIgnoreCase("en"))) {
				// 转换成华氏
				currt = TemperatureConverter.toFahrenheit(currt);
				hight = TemperatureConverter.toFahrenheit(hight);
				lowt = TemperatureConverter.toFahrenheit(lowt);
				RootView.isCelsius = false;
			}
			Bundle bundle1 = new Bundle();
			bundle1.putBoolean("issucced", isSucced);
			bundle1.putString("msg", msg);
			bundle1.putString("cityname", cityName);
			bundle1.putInt("type", weatherType);
			bundle1.putFloat("curr", currt);
			bundle1.putFloat("high", hight);
			bundle1.putFloat("low", lowt);
			bundle1.putString("unit", "\u00B0");
			// The preview image is copied only when present, under the same key the sender used.
			byte[] imgByteArray = intent.getExtras().getByteArray("preivew");
			if (imgByteArray != null) {
				bundle1.putByteArray("preivew", imgByteArray);
			}
			if (isSucced) {
				rootView.pushWeather(bundle1);
			}
		}
	}
}
