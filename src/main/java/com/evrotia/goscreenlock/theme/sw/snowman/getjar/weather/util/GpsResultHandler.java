/*
 * Handles locate outcomes for the add-city screen, holding the activity only through a weak
 * reference so a queued message does not keep it reachable. Message 4 carries a located CityInfo
 * and opens a dialog offering to add it. Messages 5, 3 and 2 close the locate progress and show a
 * no-result, server or timeout notice.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

import java.lang.ref.WeakReference;

// GPS搜索句柄
final class GpsResultHandler extends Handler {

	WeakReference activityRef;

	public GpsResultHandler(AddChinaCityActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		AddChinaCityActivity activity = (AddChinaCityActivity) activityRef
				.get();
		// Once the activity has been collected, the message is dropped.
		if (activity == null)
			return;
		switch (msg.what) {
		case 4:
			activity.cancelLocateProgress();
			CityInfo info = (CityInfo) msg.obj;
			// The dialog is skipped after the activity is destroyed, though the progress indicator
			// is still closed.
			if (!activity.destroyed) {

				// The label joins only the non-empty parts: city "Paris", state "IDF" and country
				// "France" give "Paris,IDF(France)", and with no state the label is
				// "Paris(France)".
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(info.getCityName())) {
					sb.append(info.getCityName());
				}
				if (!TextUtils.isEmpty(info.getStateName())) {
					sb.append(",").append(info.getStateName());
				}
				if (!TextUtils.isEmpty(info.getCountryName())) {
					sb.append("(").append(info.getCountryName()).append(")");
				}
				new WeatherDialogBuilder(activity)
						.setCurrentCityTitle()
						.setTips(
								String.format(
										activity.getString(R.string.addcity_gps_result_ok),
										sb.toString()))
						.setPositiveButton(R.string.addcity_gps_add_button,
								new AddGpsCityClickListener(this, info, activity))
						.setNegativeButton(new DismissClickListener(this)).show();
			}
			
			break;
		case 5:
			activity.cancelLocateProgress();
			activity.cancelGPSTimer();
			activity.showToast(activity
					.getString(R.string.addcity_gps_result_no));
			break;
		case 3:
			activity.cancelLocateProgress();
			activity.showToast(activity
					.getString(R.string.addcity_gps_server_no));
			break;
		case 2:
			activity.cancelLocateProgress();
			Toast.makeText(activity, R.string.locate_timeout,
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

}
