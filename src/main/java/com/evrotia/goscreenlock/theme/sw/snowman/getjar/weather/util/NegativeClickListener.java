/*
 * Handles a tap on the dialog's negative button: it calls the builder's negativeListener with
 * BUTTON_NEGATIVE if one is set, then dismisses the dialog in both cases.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements android.view.View.OnClickListener {
	final WeatherDialogBuilder builder;
	final TouchDismissDialog dialog;

	NegativeClickListener(WeatherDialogBuilder weatherdialogbuilder, TouchDismissDialog touchdismissdialog) {
		builder = weatherdialogbuilder;
		dialog = touchdismissdialog;
	}

	@Override
	public final void onClick(View view) {
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
		// Dismissal comes after the callback, so the callback runs while the dialog is still
		// showing.
		dialog.dismiss();
	}
}
