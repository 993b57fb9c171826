/*
 * Turns mobile data on or off and reports its state. The constructor registers a connectivity
 * receiver that reports the state again on each network change, until release() unregisters it.
 * Reads and writes use TelephonyManager from API 26, and ConnectivityManager's methods found by
 * reflection below that.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Switch id 10: mobile data, reported as "urban_switch_gprs_change" (STATUS 1 on, 0 off). A refused
 * change sends "urban_failed_apn_change", as the Wi-Fi handler does for Wi-Fi.
 */
final class GprsSwitch implements SwitchHandler {

  private Context context;

  private ConnectivityManager connectivityManager;

  private TelephonyManager telephonyManager;

  private BroadcastReceiver receiver;

  public GprsSwitch(Context context) {
    this.context = context;
    this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    this.receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        broadcastState();
      }
    };
    context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /**
   * From API 26 through TelephonyManager; before it through ConnectivityManager's hidden
   * get/setMobileDataEnabled.
   */
  private boolean isDataEnabled() throws Exception {
    if (Build.VERSION.SDK_INT >= 26) {
      return telephonyManager.isDataEnabled();
    }
    // Through reflection, a missing method or a refused call throws. Callers catch it.
    return (Boolean) ConnectivityManager.class.getMethod("getMobileDataEnabled").invoke(connectivityManager);
  }

  @Override
  public final void toggle() {
    // Sent before the attempt, so the bar's ClickableReceiver enables its apnButton again whatever
    // the outcome.
    context.sendBroadcast(new Intent("urban_failed_apn_clickable"));
    try {
      // The new value is the opposite of the current one. If the read fails, nothing is set and
      // the failure broadcast goes out.
      boolean enable = !isDataEnabled();
      if (Build.VERSION.SDK_INT >= 26) {
        telephonyManager.setDataEnabled(enable);
      } else {
        ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class)
            .invoke(connectivityManager, enable);
      }
    } catch (Exception e) {
      // Every failure lands here, whether in reading, in the reflected call or in setDataEnabled.
      context.sendBroadcast(new Intent("urban_failed_apn_change"));
    }
    // The setting itself sends no broadcast, so the new state is reported here.
    broadcastState();
  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_switch_gprs_change");
    int status = 0;
    try {
      // A failed read reports 0, off.
      status = isDataEnabled() ? 1 : 0;
    } catch (Exception e) {
    }
    intent.putExtra("STATUS", status);
    context.sendBroadcast(intent);
  }

  @Override
  public final void release() {
    // Setting receiver to null makes a second release() do nothing.
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }

  @Override
  public final int getSwitchId() {
    return 10;
  }
}
