/*
 * Toggles a multi-choice row on tap: it flips the stored flag in builder.checkedItems, copies the
 * new value onto the row's checkbox, then reports the position and new state to
 * multiChoiceListener.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

final class MultiChoiceClickListener implements android.widget.AdapterView.OnItemClickListener {
	final WeatherDialogBuilder builder;
	final TouchDismissDialog dialog;

	MultiChoiceClickListener(WeatherDialogBuilder weatherdialogbuilder, TouchDismissDialog touchdismissdialog) {
		builder = weatherdialogbuilder;
		dialog = touchdismissdialog;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.multi_item_checkbox);
		// The new value is the opposite of what the checkbox shows; for example, an unchecked box
		// at position 2 sets checkedItems[2] to true.
		builder.checkedItems[i] = !checkbox.isChecked();
		checkbox.setChecked(builder.checkedItems[i]);
		builder.multiChoiceListener.onClick(dialog, i, builder.checkedItems[i]);
	}
}
