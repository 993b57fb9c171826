/*
 * Holds the title and more-icon views of one China city row so that ChinaCityAdapter can reuse
 * them through the view tag.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

final class ChinaCityViewHolder {
    final AddChinaCityActivity activity;
    ImageView moreIcon;
    TextView titleView;

    ChinaCityViewHolder(final AddChinaCityActivity activity) {
        this.activity = activity;
    }
}
