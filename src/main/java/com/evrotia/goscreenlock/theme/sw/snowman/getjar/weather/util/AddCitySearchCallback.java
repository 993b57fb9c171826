/*
 * Maps search outcomes to message codes on the activity's citySearchHandler, which does the UI
 * work. A server error sends code 1, found cities send code 2 with the CityListResult as obj, no
 * results send code 3, and no network sends code 4.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.os.Message;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityListResult;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.search.CitySearchListener;

final class AddCitySearchCallback implements CitySearchListener {
	
    final AddCityActivity activity;
    
    AddCitySearchCallback(final AddCityActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSearchResult(final CityListResult result) {
        // A result with an empty city list is reported the same way as onNoResults, as code 3.
        if (!result.getCities().isEmpty()) {
            Message message = new Message();
            message.what = 2;
            message.obj = result;
            activity.citySearchHandler.sendMessage(message);
        } else {
            activity.citySearchHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public final void onNoNetwork() {
        activity.citySearchHandler.sendEmptyMessage(4);
    }

    @Override
    public final void onServerError() {
        activity.citySearchHandler.sendEmptyMessage(1);
    }

    @Override
    public final void onNoResults() {
        activity.citySearchHandler.sendEmptyMessage(3);
    }
}
