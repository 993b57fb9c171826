/*
 * Holds one list row's title and arrow views, so AddedCityAdapter looks them up only once per
 * inflated row.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

final class CityItemHolder
{
  TextView title;
  ImageView moreIcon;
  final BrowseCityActivity activity;

  CityItemHolder(BrowseCityActivity activity)
  {
    this.activity = activity;
  }
}
