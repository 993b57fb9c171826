/*
 * Applies search outcomes to AddCityActivity on the handler's thread. It closes the progress
 * dialog, then acts on the message code: it shows an error toast, rebuilds headerItems from a
 * CityListResult, or shows the no-result tips. The activity is held through a WeakReference, so
 * messages after it is collected are dropped. headerItems and searchResult are replaced together
 * here because the list adapter derives its rows from both.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityListResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class CitySearchHandler extends Handler {

    WeakReference activityRef;

    CitySearchHandler(final AddCityActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(final Message msg) {
        AddCityActivity activity = (AddCityActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        // The progress dialog is dismissed for every message code, but only while the activity is
        // not destroyed.
        if (!activity.destroyed && activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, R.string.addcity_search_server_error,
                        Toast.LENGTH_SHORT).show();
                activity.setSearchTipsVisible(false);
                break;
            case 2:
                activity.hideKeyboard();
                activity.searchResult = null;
                activity.headerItems.clear();
                // searchShown records that results are on screen.
                activity.searchShown = true;
                activity.searchResult = (CityListResult) msg.obj;
                ArrayList<CityInfo> cityList = activity.searchResult.getCities();
                // The exact match, when the server names one, is the first row.
                if (activity.searchResult.getMatchedCity() != null) {
                    activity.headerItems.add(activity.searchResult.getMatchedCity().getDisplayName());
                }
                // Example: a matched city plus 3 cities gives 4 header items, and 5 rows if a next
                // page exists.
                for (CityInfo cityName : cityList) {
                    activity.headerItems.add(cityName.getDisplayName());
                }
                activity.setSearchTipsVisible(false);
                activity.listAdapter.notifyDataSetChanged();
                // Unless the result asks to keep its position, the list returns to the first row.
                if (!activity.searchResult.isKeepPosition()) {
                    //go to top
                    activity.cityList.setSelection(0);
                }
                break;
            // No results shows the tips, while the other handled codes hide them.
            case 3:
                activity.setSearchTipsVisible(true);
                break;
            case 4:
                Toast.makeText(activity, R.string.addcity_search_no_network,
                        Toast.LENGTH_SHORT).show();
                activity.setSearchTipsVisible(false);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
