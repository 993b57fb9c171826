/*
 * Feeds the activity's searchResultList to a list view in three states: no list gives no rows, an
 * empty list gives one disabled hint row, and a non-empty list gives one row per city. City rows
 * show the display name with the part after the first ", " in gray. The hint row shows a gray
 * try-again message. Both row kinds hide the arrow image.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;

// / 国内城市搜索的列表适配器
final class CitySearchAdapter extends BaseAdapter {

	final AddChinaCityActivity activity;

	CitySearchAdapter(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		int size = 0;
		if (activity.searchResultList != null) {
			size = activity.searchResultList.size();

			// An empty list still reports one row so the hint can be shown: size 0 gives count 1,
			// and size 3 gives 3.
			if (size > 0) {
				return size;
			} else {
				return 1;
			}
		} else {
			return 0;
		}
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final boolean isEnabled(int position) {

		int size = 0;
		if (activity.searchResultList != null) {
			size = activity.searchResultList.size();

			// Enabled depends only on the list, not the position: the lone hint row of an empty
			// list can't be clicked, while every city row can.
			return size > 0;
		} else {
			return false;
		}

	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int size = 0;
		if (activity.searchResultList != null) {
			size = activity.searchResultList.size();

			if (size > 0) {
				// A given convertView is reused and otherwise a layout is inflated; city rows and
				// the hint row use different layouts.
				if (convertView == null) {
					convertView = activity.inflater.inflate(
							R.layout.weather_china_list_city_item,
							parent, false);
				}
			} else {
				if (convertView == null) {
					convertView = activity.inflater.inflate(
							R.layout.weather_addcity_list_item_layout,
							parent, false);
				}
				TextView tipsView = (TextView) convertView
						.findViewById(R.id.addcity_list_item_title);
				ImageView tipsArrow = (ImageView) convertView
						.findViewById(R.id.addcity_list_item_more);
				String tips = activity.getString(R.string.none_try_search_again);
				SpannableStringBuilder tipsBuilder = new SpannableStringBuilder(tips);
				tipsBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
						tips.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tipsView.setText(tipsBuilder);
				tipsArrow.setVisibility(View.GONE);
				return convertView;
			}
		} else {
			// With no list getCount is 0, so this return is reached only if a caller asks for a
			// row anyway.
			return null;
		}

		CityInfo city = activity.searchResultList.get(position);
		TextView tv_content = (TextView) convertView
				.findViewById(R.id.addcity_list_item_title);
		ImageView arrow = (ImageView) convertView
				.findViewById(R.id.addcity_list_item_more);

		// The text after ", " is grayed. For "Shenzhen, Guangdong", index 8 grays from 10 to the
		// end; with no comma nothing is grayed.
		int index = city.getDisplayName().indexOf(", ");
		SpannableStringBuilder name_with_province = new SpannableStringBuilder(
				city.getDisplayName());

		if (index != -1)
			name_with_province.setSpan(new ForegroundColorSpan(Color.GRAY),
					index + 2, city.getDisplayName().length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		tv_content.setText(name_with_province);

		arrow.setVisibility(View.GONE);

		return convertView;
	}
}
