/*
 * Dialog click listener that saves the chosen city through the activity's saveCityAndFinish.
 * LocationHandler uses it as the add button of the located-city dialog.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

final class AddCityClickListener implements DialogInterface.OnClickListener {
    final LocationHandler owner;
    final CityInfo city;
    final AddCityActivity activity;

    AddCityClickListener(final LocationHandler owner, final CityInfo city,
            final AddCityActivity activity) {
        this.owner = owner;
        this.city = city;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // A null city makes the click a no-op. Which button was pressed is not checked.
        if (city != null) {
            activity.saveCityAndFinish(city);
        }
    }
}
