/*
 * Applies city search outcomes to AddChinaCityActivity on the handler's thread. It closes the
 * search dialog, then acts on the message code: it shows an error toast, rebuilds resultNames from
 * a CityListResult, or shows the no-result tips. The activity is held through a WeakReference, so
 * messages that arrive after it has been collected are dropped.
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

final class ChinaCitySearchHandler extends Handler {
    
    WeakReference activityRef;
    
    public ChinaCitySearchHandler(final AddChinaCityActivity activity) {
        activityRef = new WeakReference(activity);
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        AddChinaCityActivity activity = (AddChinaCityActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        // The dialog is dismissed for every message code, including unknown ones, but only while
        // the activity is not destroyed.
        if (activity.searchDialog != null && !activity.destroyed) {
            activity.searchDialog.dismiss();
        }
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, R.string.addcity_search_server_error,
                        Toast.LENGTH_SHORT).show();
                activity.setTipsVisible(false);
                break;
            // The old names are cleared and rebuilt from the new result's cities in order. This
            // keeps resultNames and searchResults in step for the adapter's row count and paging
            // rows.
            case 2:
                activity.searchResults = null;
                activity.hideKeyboard();
                activity.resultNames.clear();
                activity.searchResults = (CityListResult) msg.obj;
                ArrayList<CityInfo> list = activity.searchResults.getCities();
                for (CityInfo cityInfo : list) {
                    activity.resultNames.add(cityInfo.getDisplayName());
                }
                activity.resultAdapter.notifyDataSetChanged();
                // Unless the result asks to keep its position, the list scrolls back to the first
                // row.
                if (!activity.searchResults.isKeepPosition()) {
                    //go to top
                    activity.resultList.setSelection(0);
                }
                break;
            // No results shows the tips, while the server-error and no-network cases hide them.
            case 3:
                activity.setTipsVisible(true);
                break;
            case 4:
                Toast.makeText(activity, R.string.addcity_search_no_network,
                        Toast.LENGTH_SHORT).show();
                activity.setTipsVisible(false);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
