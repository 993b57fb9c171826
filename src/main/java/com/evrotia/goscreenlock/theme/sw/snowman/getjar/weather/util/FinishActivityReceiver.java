/*
 * On any received broadcast, it sends the activity's lock broadcast and then finishes the
 * activity; the intent and its action are not checked here.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 添加城市---finish activity 的广播
final class FinishActivityReceiver extends BroadcastReceiver {
	final AddChinaCityActivity activity;

	FinishActivityReceiver(AddChinaCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.sendLockBroadcast();
		activity.finish();
	}
}
