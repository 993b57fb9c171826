/*
 * Shows the outcome of locating on the add-city activity, reading the codes sent by the location
 * callbacks. Code 2 shows a timeout toast, codes 3 and 5 show error dialogs, and code 4 shows a
 * dialog offering to add the found city. The activity is weakly referenced, so messages that
 * arrive after it is collected are ignored. Adding goes through AddCityClickListener, while
 * NoOpClickListener backs the negative button.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

import java.lang.ref.WeakReference;

final class LocationHandler extends Handler {
    
    WeakReference activityRef;
    
    public LocationHandler(final AddCityActivity activity) {
        activityRef = new WeakReference(activity);
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        final AddCityActivity activity = (AddCityActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        // The locate button is reset before every outcome, including unknown codes.
        activity.resetLocateButton();
        switch (msg.what) {
            case 2:
                Toast.makeText(activity, R.string.locate_timeout, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // No server result from locating is shown in an error dialog.
                activity.showErrorDialog(activity.getString(R.string.addcity_gps_server_no));
                break;
            case 4:
                // Code 4 needs a CityInfo in obj. The dialog is built only while the activity is
                // not destroyed, so a late result shows nothing.
                CityInfo city = (CityInfo) msg.obj;
                if (!activity.destroyed) {
                    // Empty parts are skipped. Example: city Paris, province Ile-de-France and
                    // country France give "Paris,Ile-de-France(France)", and with an empty
                    // province they give "Paris(France)".
                    StringBuilder tips = new StringBuilder();
                    if (!TextUtils.isEmpty(city.getCityName())) {
                        //city name
                        tips.append(city.getCityName());
                    }
                    if (!TextUtils.isEmpty(city.getProvinceName())) {
                        //province name
                        tips.append(",").append(city.getProvinceName());
                    }
                    if (!TextUtils.isEmpty(city.getCountryName())) {
                        //country name
                        tips.append("(").append(city.getCountryName()).append(")");
                    }
                    // The joined text fills the addcity_gps_result_ok format string, and the
                    // positive button carries the found city.
                    new WeatherDialogBuilder(activity).setCurrentCityTitle()
                        .setTips(String.format(activity.getString(R.string.addcity_gps_result_ok),
                            tips.toString()))
                        .setPositiveButton(R.string.addcity_gps_add_button, new AddCityClickListener(this, city, activity))
                        .setNegativeButton(new NoOpClickListener(this))
                        .show();
                }
                break;
            case 5:
                // Locating is stopped first so no further location updates arrive while the
                // error shows.
                activity.locationHelper.stopLocating();
                activity.showErrorDialog(activity.getString(R.string.addcity_gps_result_no));
                break;
            default:
                break;
        }
    }
}
