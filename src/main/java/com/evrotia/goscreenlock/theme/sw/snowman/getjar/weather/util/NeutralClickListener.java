/*
 * Handles a tap on the dialog's neutral button: it calls the builder's neutralListener with
 * BUTTON_NEUTRAL if one is set, then dismisses the dialog in both cases.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.DialogInterface;
import android.view.View;

final class NeutralClickListener implements android.view.View.OnClickListener {
	final WeatherDialogBuilder builder;
	final TouchDismissDialog dialog;

	NeutralClickListener(WeatherDialogBuilder weatherdialogbuilder, TouchDismissDialog touchdismissdialog) {
		builder = weatherdialogbuilder;
		dialog = touchdismissdialog;
	}

	@Override
	public final void onClick(View view) {
		if (builder.neutralListener != null) {
			builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
		}
		// Dismissal comes after the callback, so the callback runs while the dialog is still
		// showing.
		dialog.dismiss();
	}
}
