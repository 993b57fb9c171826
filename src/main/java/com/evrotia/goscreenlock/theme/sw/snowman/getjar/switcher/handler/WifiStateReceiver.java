package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards Wi-Fi state change broadcasts to its owner handler.
 */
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
    // The reference comparison is only a shortcut; the equals() check decides when the strings are
    // distinct objects.
    if ((intent.getAction() == "android.net.wifi.WIFI_STATE_CHANGED") || (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")))
      this.owner.broadcastState();
  }
}
