/*
 * Handles a tap on the dialog's positive button: it calls the builder's positiveListener with
 * BUTTON_POSITIVE if one is set, then dismisses the dialog in both cases.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements android.view.View.OnClickListener {
	final WeatherDialogBuilder builder;
	final TouchDismissDialog dialog;

	PositiveClickListener(WeatherDialogBuilder weatherdialogbuilder, TouchDismissDialog touchdismissdialog) {
		builder = weatherdialogbuilder;
		dialog = touchdismissdialog;
	}

	@Override
	public final void onClick(View view) {
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		// Dismissal comes after the callback, so the callback runs while the dialog is still
		// showing.
		dialog.dismiss();
	}
}
