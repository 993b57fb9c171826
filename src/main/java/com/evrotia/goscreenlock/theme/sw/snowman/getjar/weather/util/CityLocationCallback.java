package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.location.Location;
import android.os.Message;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.location.LocationCallback;

/**
 * Locating outcomes go to the location handler; on timeout or error the activity falls back to a
 * query with the stored codes.
 */
final class CityLocationCallback implements LocationCallback {
	
    final AddCityActivity activity;
    final int codeA;
    final int codeB;

    CityLocationCallback(final AddCityActivity activity, final int codeA, final int codeB) {
        this.activity = activity;
        this.codeA = codeA;
        this.codeB = codeB;
    }

    @Override
    public final void onLocateStatus(final int status) {
        // Status 3 sends message 2, which the handler shows as a timeout; any other status falls
        // back to the query with type 2.
        if (status == 3) {
            activity.locationHandler.sendEmptyMessage(2);
        } else {
            activity.queryCities(codeA, codeB, 2);
        }
    }

    @Override
    public final void onLocateNoResult() {
        activity.locationHandler.sendEmptyMessage(3);
    }

    @Override
    public final void onLocationFound(final CityInfo city) {
        // Message 4 carries the found city in obj for the confirmation dialog.
        Message msg = Message.obtain();
        msg.obj = city;
        msg.what = 4;
        activity.locationHandler.sendMessage(msg);
    }

    @Override
    public final void onLocateError(final int type) {
        activity.queryCities(codeA, codeB, type);
    }

    @Override
    public final void onLocationChanged(final Location location) {
        activity.locationHelper.updateLocation(location);
    }
}
