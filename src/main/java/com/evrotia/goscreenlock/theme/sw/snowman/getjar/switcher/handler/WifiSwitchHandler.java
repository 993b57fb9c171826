/*
 * Turns Wi-Fi on or off through WifiManager and reports it as an "urban_switch_wifi_change"
 * broadcast with a STATUS extra. A WifiStateReceiver registered at construction calls
 * broadcastState on each Wi-Fi state change, so the result of toggle is reported once the radio
 * changes state; release unregisters it.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

final class WifiSwitchHandler implements SwitchHandler
{
  private Context context;
  private WifiManager wifiManager;
  private WifiStateReceiver receiver;

  public WifiSwitchHandler(Context context)
  {
    this.context = context;
    this.wifiManager = ((WifiManager)context.getSystemService("wifi"));
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    this.receiver = new WifiStateReceiver(this);
    context.registerReceiver(this.receiver, filter);
  }

  @Override
  public final void toggle()
  {
    if ((this.wifiManager == null) || (this.context == null))
      return;

    // Sent on every toggle before the Wi-Fi state is changed.
    Intent intent = new Intent("urban_failed_wifi_clickable");
    this.context.sendBroadcast(intent);

    if (this.wifiManager.isWifiEnabled())
      try {
        this.wifiManager.setWifiEnabled(false);
      } catch (SecurityException e) {
        // When disabling is refused, a toast broadcast with no text extra is sent, then a failure
        // broadcast.
        Intent reinforce = new Intent("com.gau.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");

        this.context.sendBroadcast(reinforce);
        try {
          Intent re = new Intent("urban_failed_wifi_change");
          this.context.sendBroadcast(re);
		} catch (ActivityNotFoundException e1) {
		}


      }
    else
      this.wifiManager.setWifiEnabled(true);
  }

  @Override
  public final void release()
  {
    if (this.receiver != null) {
      this.context.unregisterReceiver(this.receiver);
      this.receiver = null;
    }
  }

  @Override
  public final void broadcastState() {
    if ((this.wifiManager == null) || (this.context == null))
      return;

    Intent intent = new Intent("urban_switch_wifi_change");
    int state = this.wifiManager.getWifiState();

    // 3 is WIFI_STATE_ENABLED (STATUS 1); 1 and 4 are DISABLED and UNKNOWN (STATUS 0). The
    // transitional states 0 and 2 send nothing, so one toggle yields a single broadcast once the
    // radio settles.
    if (state == 3) {
      intent.putExtra("STATUS", 1);
      this.context.sendBroadcast(intent);
    }
    else if ((state == 1) || (state == 4)) {
      intent.putExtra("STATUS", 0);
      this.context.sendBroadcast(intent);
    }
  }

  @Override
  public final int getSwitchId() {
    return 1;
  }
}
