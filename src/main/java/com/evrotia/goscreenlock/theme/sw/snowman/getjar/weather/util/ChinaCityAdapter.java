/*
 * Adapts the China add-city activity's resultNames to list rows. It adds a previous-page row first
 * and a next-page row last when searchResults reports those pages. The count and the row text both
 * read the same activity state, so resultNames and searchResults must change together before the
 * adapter is notified, as ChinaCitySearchHandler does. Rows reuse a ChinaCityViewHolder kept in
 * the view tag.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

final class ChinaCityAdapter extends BaseAdapter {
    final AddChinaCityActivity activity;

    ChinaCityAdapter(final AddChinaCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Paging rows count only when searchResults exists and at least one name is listed.
        // Example: 5 names with a next page and no previous page give 6 rows.
        int count = activity.resultNames.size();
        if (activity.searchResults != null && activity.resultNames.size() != 0) {
            if (activity.searchResults.hasNextPage()) {
                count++;
            }
            if (activity.searchResults.getPreviousPage() != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final Object getItem(final int position) {
        // Rows expose no item object, so callers must work from the position.
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View view = convertView;
        ChinaCityViewHolder holder = null;
        // Only a new view is inflated and has its children looked up. A recycled one brings its
        // holder in the tag.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.weather_addcity_list_item_layout,
                    parent, false);
            holder = new ChinaCityViewHolder(activity);
            holder.titleView = (TextView) view.findViewById(R.id.addcity_list_item_title);
            holder.moreIcon = (ImageView) view
                    .findViewById(R.id.addcity_list_item_more);
            view.setTag(holder);
        } else {
            holder = (ChinaCityViewHolder) view.getTag();
        }
        // The more icon is hidden on every row, whatever a recycled view showed before.
        holder.moreIcon.setVisibility(View.GONE);
        int index = position;
        // A previous page occupies row 0, and later positions are shifted down by one. Example:
        // with 4 names, position 5 becomes index 4, which equals the size and shows the next-page
        // row.
        if (activity.searchResults != null && activity.searchResults.getPreviousPage() != null) {
            if (index == 0) {
                holder.titleView.setText(R.string.previous_page);
                holder.titleView.setGravity(Gravity.CENTER);
                return view;
            }
            index--;
        }
        if (index >= 0 && index < activity.resultNames.size()) {
            holder.titleView.setText(activity.resultNames.get(index));
            // Gravity is reset here because a recycled view may have been centered as a paging
            // row.
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
        } else if (index == activity.resultNames.size() && activity.resultNames.size() != 0) {
            holder.titleView.setText(R.string.next_page);
            holder.titleView.setGravity(Gravity.CENTER);
        }
        return view;
    }
}
