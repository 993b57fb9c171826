/*
 * Finishes the popular-city activity when a broadcast arrives while the default locale's language
 * is zh, compared without regard to case; any other language leaves the activity open.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

final class LanguageChangeReceiver extends BroadcastReceiver {
	final PopularcityActivity activity;

	LanguageChangeReceiver(PopularcityActivity popularcityactivity) {
		activity = popularcityactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String s = Locale.getDefault().getLanguage();
		if (s.equalsIgnoreCase("zh")) {
			activity.finish();
		}
	}
}
