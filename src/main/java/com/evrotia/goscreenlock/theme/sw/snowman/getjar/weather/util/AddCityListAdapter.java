/*
 * Adapts the add-city activity's headerItems to list rows. It adds a previous-page row at the top
 * and a next-page row at the bottom when the activity's searchResult reports those pages. Row
 * count and row content are both derived from the same activity state, so headerItems and
 * searchResult must be updated together before notifyDataSetChanged, as CitySearchHandler does.
 * Each row keeps its views in a CityListViewHolder stored as the view's tag.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

final class AddCityListAdapter extends BaseAdapter {
    final AddCityActivity activity;

    AddCityListAdapter(final AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Paging rows are counted only when there is a searchResult and at least one header item.
        // Example: 10 items with both a next and a previous page give 12 rows, while 0 items give
        // 0 rows whatever the paging.
        int count = activity.headerItems.size();
        if (activity.searchResult != null && activity.headerItems.size() != 0) {
            if (activity.searchResult.hasNextPage()) {
                count++;
            }
            if (activity.searchResult.getPreviousPage() != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final Object getItem(final int position) {
        return activity.headerItems != null ? activity.headerItems.get(position) : null;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        // A recycled view already carries its holder in the tag, so only new views are inflated
        // and have their children looked up.
        View view = convertView;
        CityListViewHolder holder = null;
        if (view == null) {
            view = activity.inflater.inflate(R.layout.weather_addcity_list_item_layout,
                    parent, false);
            holder = new CityListViewHolder(activity);
            holder.titleView = (TextView) view.findViewById(R.id.addcity_list_item_title);
            holder.moreIcon = (ImageView) view
                    .findViewById(R.id.addcity_list_item_more);
            view.setTag(holder);
        } else {
            holder = (CityListViewHolder) view.getTag();
        }
        // The more icon is hidden on every row, whatever a recycled view showed before.
        holder.moreIcon.setVisibility(View.GONE);
        int index = position;
        // With a previous page, row 0 is the previous-page row and every later position shifts
        // down by one to index headerItems. Example: with 3 items, positions 1 to 3 map to items 0
        // to 2, and position 4 becomes index 3, the next-page row.
        if (activity.searchResult != null && activity.searchResult.getPreviousPage() != null) {
            if (index == 0) {
                holder.titleView.setText(R.string.previous_page);
                holder.titleView.setGravity(Gravity.CENTER);
                return view;
            }
            index--;
        }
        // Gravity is set on each branch because a recycled view may still be centered from an
        // earlier paging row.
        if (index >= 0 && index < activity.headerItems.size()) {
            holder.titleView.setText(activity.headerItems.get(index));
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if (index == activity.headerItems.size() && activity.headerItems.size() != 0) {
            // more results
            holder.titleView.setText(R.string.next_page);
            holder.titleView.setGravity(Gravity.CENTER);
        }
        return view;
    }
}
