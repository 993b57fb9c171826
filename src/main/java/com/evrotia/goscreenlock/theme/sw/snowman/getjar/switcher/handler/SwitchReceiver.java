/*
 * Calls broadcastState on its AirplaneModeSwitch for every broadcast it receives; the intent is
 * not inspected, so the filter it is registered with decides what triggers it.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SwitchReceiver extends BroadcastReceiver
{
  final AirplaneModeSwitch owner;

  SwitchReceiver(AirplaneModeSwitch airplaneModeSwitch)
  {
    this.owner = airplaneModeSwitch;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    this.owner.broadcastState();
  }
}
