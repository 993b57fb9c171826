/*
 * Adapts the activity's currentList of cities to a grid, showing each city's name in one inflated
 * text cell. The list is read on every call rather than copied.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

// 添加城市--》 china 本省列表适配器
final class CityGridAdapter extends BaseAdapter {
	final AddChinaCityActivity activity;

	CityGridAdapter(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.currentList != null ? activity.currentList.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Items are identified by position only, so callers get the index, not the city.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (activity.currentList == null || activity.currentList.size() <= 0) {
			return null;
		}

		TextView textView;
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.weather_grid_city_item,
					parent, false);
			textView = (TextView) convertView.findViewById(R.id.text);
			// The TextView is kept as the view's tag so recycled cells skip findViewById.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		
		textView.setText(activity.currentList.get(position).getCityName());
		return convertView;
	}
}
