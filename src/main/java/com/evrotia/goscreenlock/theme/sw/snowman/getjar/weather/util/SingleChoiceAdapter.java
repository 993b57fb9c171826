/*
 * Renders the builder's items as rows with a radio button and checks only the row whose position
 * equals builder.selectedIndex. The adapter keeps no selection of its own:
 * SingleChoiceClickListener updates selectedIndex and calls notifyDataSetChanged, and the adapter
 * redraws from that field.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

final class SingleChoiceAdapter extends BaseAdapter {
	final WeatherDialogBuilder builder;
	private LayoutInflater inflater;

	public SingleChoiceAdapter(WeatherDialogBuilder weatherdialogbuilder, TouchDismissDialog touchdismissdialog) {
		builder = weatherdialogbuilder;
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
			view = inflater.inflate(R.layout.weather_dialog_single_choice_item, null);
		}
		TextView textview = (TextView) view.findViewById(R.id.single_item_text);
		RadioButton radiobutton = (RadioButton) view.findViewById(R.id.single_item_ratiobutton);
		textview.setText(builder.items[i]);
		// Both branches set the button explicitly, so a recycled row that was checked is cleared
		// when it now shows another position.
		if (i == builder.selectedIndex) {
			radiobutton.setChecked(true);
		} else {
			radiobutton.setChecked(false);
		}
		return view;
	}
}
