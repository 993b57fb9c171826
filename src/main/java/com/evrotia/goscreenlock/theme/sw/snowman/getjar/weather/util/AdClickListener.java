package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The ad view opens the weather widget's store page with a plain market intent.
 */
final class AdClickListener implements View.OnClickListener {
	final AddCityActivity activity;

	AdClickListener(AddCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"market://details?id=com.gau.go.launcherex.gowidget.weatherwidget"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app: nothing to open.
		}
	}
}
