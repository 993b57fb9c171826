/*
 * Dialog click listener with no action, used for the negative button of the located-city dialog so
 * that pressing it runs nothing of its own.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final LocationHandler owner;

    NoOpClickListener(final LocationHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // do nothing
    }
}
