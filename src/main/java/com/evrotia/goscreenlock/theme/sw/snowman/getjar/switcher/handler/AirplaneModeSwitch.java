/*
 * Airplane-mode switch handler that reads the AIRPLANE_MODE_ON system setting and reports it as a
 * 0/1 STATUS broadcast. On pre-ICS devices toggle flips the setting, and on ICS and later it opens
 * the settings screen instead. The constructor registers a SwitchReceiver built around this
 * handler for the system airplane-mode change action. release unregisters it and nulls the field,
 * so a second release call does nothing.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.Constant;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;

final class AirplaneModeSwitch implements SwitchHandler {

  private Context context;

  private BroadcastReceiver airplaneReceiver;

  public AirplaneModeSwitch(Context context) {
    this.context = context;

    IntentFilter ifilter =
      new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    this.airplaneReceiver = new SwitchReceiver(this);

    this.context.registerReceiver(airplaneReceiver, ifilter);
  }

  final boolean isAirplaneModeOn() {
    // A missing setting reads as 0 (off); only exactly 1 counts as on.
    return Settings.System.getInt(context.getContentResolver(),
        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
  }

  @Override
  public final void toggle() {
    if (this.context != null) {
      boolean currentEnable = isAirplaneModeOn();

      // From ICS the setting cannot be written by apps, so it unlocks into the airplane-mode settings
      // instead of toggling.
      if (Constant.isIcsOrAbove) {
        try {
          Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          CommonUtils.sendUnlockBroadcast(context, null, null, intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
//      true: airplane mode on
//      false: airplane mode off
        Settings.System.putInt(this.context.getContentResolver(),
          Settings.System.AIRPLANE_MODE_ON, currentEnable ? 0 : 1);

        // The new state is the inverse of the value read before the write. The receiver registered
        // in the constructor listens for this same action.
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", !currentEnable);
        this.context.sendBroadcast(intent);
      }
    }

  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_switch_airplane_change");
    // 1 when airplane mode is on, 0 when it is off.
    int status = isAirplaneModeOn() ? 1 : 0;
    intent.putExtra("STATUS", status);
    context.sendBroadcast(intent);
  }

  @Override
  public final void release() {
    if (airplaneReceiver != null) {
      context.unregisterReceiver(airplaneReceiver);
      airplaneReceiver = null;
    }
  }

  @Override
  public final int getSwitchId() {
    // Matches case 19 in SwitchFactory, which caches handlers under this id.
    return 19;
  }

}
