package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.DialogInterface;

/**
 * When the dialog closes, a running search is cancelled and the lock broadcast is sent.
 */
final class AddCityDismissListener implements android.content.DialogInterface.OnDismissListener {
    final AddChinaCityActivity activity;

    AddCityDismissListener(AddChinaCityActivity addchinacityactivity) {
        activity = addchinacityactivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        if (activity.searchTask != null) {
            activity.searchTask.cancel();
            activity.sendLockBroadcast();
        }
    }
}
