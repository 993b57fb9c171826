/*
 * Renders the builder's items as rows of text with a checkbox. It reads items and checkedItems
 * from WeatherDialogBuilder on every bind, so a toggle made by MultiChoiceClickListener shows
 * after a redraw. Both arrays are indexed by the same position, so checkedItems must be at least
 * as long as items.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

final class MultiChoiceAdapter extends BaseAdapter {
	final WeatherDialogBuilder builder;
	TouchDismissDialog dialog;
	private LayoutInflater inflater;

	public MultiChoiceAdapter(WeatherDialogBuilder weatherdialogbuilder, TouchDismissDialog touchdismissdialog) {
		builder = weatherdialogbuilder;
		dialog = touchdismissdialog;
		inflater = touchdismissdialog.getLayoutInflater();
	}

	@Override
	public final int getCount() {
		return builder.items.length;
	}

	@Override
	public final Object getItem(int i) {
		// No item object or stable id is offered; positions index builder.items directly.
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.weather_dialog_multi_choice_item, null);
		}
		TextView textview = (TextView) view.findViewById(R.id.multi_item_text);
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.multi_item_checkbox);
		textview.setText(builder.items[i]);
		checkbox.setChecked(builder.checkedItems[i]);
		return view;
	}
}
