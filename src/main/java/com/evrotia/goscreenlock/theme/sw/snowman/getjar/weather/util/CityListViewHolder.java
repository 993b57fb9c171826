package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views of an AddCityListAdapter row; stored as the row's tag.
 */
final class CityListViewHolder {
    final AddCityActivity activity;
    /**
     * Both views are looked up once at inflation and reused through the row's tag.
     */
    ImageView moreIcon;
    TextView titleView;

    CityListViewHolder(final AddCityActivity activity) {
        this.activity = activity;
    }
}
