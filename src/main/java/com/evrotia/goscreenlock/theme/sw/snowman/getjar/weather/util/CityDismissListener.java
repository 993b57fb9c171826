/*
 * When its dialog is dismissed, cancels the activity's searchTask if one exists and then calls
 * notifyLauncherLock. With no task, dismissal does nothing.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.DialogInterface;

final class CityDismissListener implements DialogInterface.OnDismissListener {
    final AddCityActivity activity;

    CityDismissListener(final AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        if (activity.searchTask != null) {
            activity.searchTask.cancel();
            activity.notifyLauncherLock();
        }
    }
}
