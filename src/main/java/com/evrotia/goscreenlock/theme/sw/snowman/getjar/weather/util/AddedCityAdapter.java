/*
 * Feeds the activity's nameList into a list view, one row per name, reading the list live on every
 * call so the adapter keeps no copy of its own; each row shows the name plus a "more" arrow, which
 * is hidden only when the activity is at level 4.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

final class AddedCityAdapter extends BaseAdapter
{
  final BrowseCityActivity activity;

  AddedCityAdapter(BrowseCityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int getCount()
  {
    return this.activity.nameList.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Out-of-range positions yield Integer 0 instead of throwing, so callers cannot assume the
    // item is a String.
    return (position >= 0) && (position < this.activity.nameList.size()) ? this.activity.nameList.get(position) : Integer.valueOf(0);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    CityItemHolder holder;
    // A new row is inflated once and its views are cached in a CityItemHolder stored as the view
    // tag; recycled rows reuse that holder and skip findViewById.
    if (convertView == null)
    {
      convertView = this.activity.inflater.inflate(R.layout.weather_addcity_list_item_layout, parent, false);
      holder = new CityItemHolder(this.activity);
      holder.title = ((TextView)convertView.findViewById(R.id.addcity_list_item_title));
      holder.moreIcon = ((ImageView)convertView.findViewById(R.id.addcity_list_item_more));
      convertView.setTag(holder);
    }
    else
    {
      holder = (CityItemHolder)convertView.getTag();
    }
    // Guards against the list shrinking between getCount and getView; an out-of-range row keeps
    // whatever text its recycled view already had.
    if ((position >= 0) && (position < this.activity.nameList.size()))
    {
      holder.title.setText(this.activity.nameList.get(position));
      // cities are the last level, so no "more" arrow
      if (this.activity.level == 4)
        holder.moreIcon.setVisibility(View.GONE);
      else
        holder.moreIcon.setVisibility(View.VISIBLE);
    }
    return convertView;
  }
}
