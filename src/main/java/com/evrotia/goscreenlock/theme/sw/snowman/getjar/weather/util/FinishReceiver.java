/*
 * Broadcast receiver that finishes the add-city activity on any intent it receives. Which
 * broadcasts reach it depends on how it is registered.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {
    final AddCityActivity activity;

    FinishReceiver(final AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        activity.finish();
    }
}
