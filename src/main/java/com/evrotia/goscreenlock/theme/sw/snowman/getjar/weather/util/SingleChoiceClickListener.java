/*
 * Records the tapped position as the builder's selectedIndex, refreshes the adapter so the check
 * moves, and passes the index to itemClickListener. The dialog is left open.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.view.View;
import android.widget.AdapterView;

final class SingleChoiceClickListener implements android.widget.AdapterView.OnItemClickListener {
	final WeatherDialogBuilder builder;
	final SingleChoiceAdapter adapter;
	final TouchDismissDialog dialog;

	SingleChoiceClickListener(WeatherDialogBuilder weatherdialogbuilder, SingleChoiceAdapter singlechoiceadapter,
			TouchDismissDialog touchdismissdialog) {
		builder = weatherdialogbuilder;
		adapter = singlechoiceadapter;
		dialog = touchdismissdialog;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		builder.selectedIndex = i;
		// Without this refresh the previously checked row would keep its radio button checked
		// until it is rebound.
		adapter.notifyDataSetChanged();
		builder.itemClickListener.onClick(dialog, builder.selectedIndex);
	}
}
