/*
 * Handles a tap on the dialog's lone button, which show() uses in place of the three-button row.
 * The builder's singleButtonListener, if set, receives BUTTON_POSITIVE, and then the dialog is
 * dismissed.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.DialogInterface;
import android.view.View;

final class SingleButtonClickListener implements android.view.View.OnClickListener {
	final WeatherDialogBuilder builder;
	final TouchDismissDialog dialog;

	SingleButtonClickListener(WeatherDialogBuilder weatherdialogbuilder, TouchDismissDialog touchdismissdialog) {
		builder = weatherdialogbuilder;
		dialog = touchdismissdialog;
	}

	@Override
	public final void onClick(View view) {
		if (builder.singleButtonListener != null) {
			builder.singleButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
		dialog.dismiss();
	}
}
