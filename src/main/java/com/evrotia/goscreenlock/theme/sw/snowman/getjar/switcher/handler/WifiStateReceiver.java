/*
 * Forwards only broadcasts whose action is WifiManager.WIFI_STATE_CHANGED_ACTION to its
 * WifiSwitchHandler, which then reports the new Wi-Fi state; any other action is ignored.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver
{
  final WifiSwitchHandler owner;

  WifiStateReceiver(WifiSwitchHandler wifiSwitchHandler)
  {
    this.owner = wifiSwitchHandler;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
      this.owner.broadcastState();
  }
}
