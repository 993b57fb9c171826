/*
 * Shows PopularcityActivity's cityList as list rows, reading the list and the inflater from the
 * activity on every call. Rows therefore reflect whatever the list holds when the view is redrawn.
 * Each row shows the city's display name, with its trailing image hidden.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

final class CityListAdapter extends BaseAdapter {
	final PopularcityActivity activity;

	CityListAdapter(PopularcityActivity popularcityactivity) {
		activity = popularcityactivity;
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		return activity.cityList != null ? activity.cityList.size() : 0;
	}

	@Override
	public final Object getItem(int i) {
		// The item is its position boxed as an Integer, not the CityInfo, so callers that want the
		// city must index cityList themselves.
		return Integer.valueOf(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (activity.cityList != null && activity.cityList.size() > 0) {
			if (view == null) {
				// A recycled row is reused as given and only a fresh one is inflated; the parent
				// supplies layout params, but the row is not attached to it (false).
				view = activity.inflater.inflate(R.layout.weather_addcity_list_item_layout, viewgroup, false);
			}
			CityInfo cityinfo = activity.cityList.get(i);
			TextView textview = (TextView) view.findViewById(R.id.addcity_list_item_title);
			ImageView imageview = (ImageView) view.findViewById(R.id.addcity_list_item_more);
			textview.setText(cityinfo.getDisplayName());
			// Hidden on every bind, so a recycled row never shows the image.
			imageview.setVisibility(View.GONE);
		} else {
			view = null;
		}
		return view;
	}
}
