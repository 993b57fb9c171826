package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.location.LocationCallback;

/**
 * Locating outcomes go to the location handler; on an error other than a timeout, or a failed
 * attempt, the activity moves on to the next attempt with the stored codes.
 */
final class CityLocationCallback implements LocationCallback {
	
    final AddCityActivity activity;
    final int type;
    final int level;

    CityLocationCallback(final AddCityActivity activity, final int type, final int level) {
        this.activity = activity;
        this.type = type;
        this.level = level;
    }

    @Override
    public final void onError(final int status) {
        // Status 3 sends message 2, which the handler shows as a timeout; any other status moves
        // on to the next attempt with reason 2.
        if (status == 3) {
            activity.locationHandler.sendEmptyMessage(2);
        } else {
            activity.onLocationResult(type, level, 2);
        }
    }

    @Override
    public final void onUnavailable() {
        activity.locationHandler.sendEmptyMessage(3);
    }

    @Override
    public final void onCityFound(final CityInfo city) {
        // Message 4 carries the found city in obj for the confirmation dialog.
        Message msg = Message.obtain();
        msg.obj = city;
        msg.what = 4;
        activity.locationHandler.sendMessage(msg);
    }

    @Override
    public final void onLocateFailed(final int reason) {
        activity.onLocationResult(type, level, reason);
    }

    @Override
    public final void onLocationChanged(final Location location) {
        activity.locationHelper.resolveCity(location);
    }
}
