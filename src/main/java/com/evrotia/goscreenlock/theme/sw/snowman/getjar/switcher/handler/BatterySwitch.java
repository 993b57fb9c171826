/*
 * Keeps the battery percentage current from the sticky ACTION_BATTERY_CHANGED broadcast and sends
 * it again on each change. The constructor registers the receiver, and the sticky intent it gets
 * back sets level before any broadcast arrives. release() unregisters the receiver once; a second
 * call does nothing because receiver is then null.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;

/**
 * Switch id 18: the battery level in percent, reported as "urban_switch_battery_change". A tap
 * unlocks into the battery usage screen.
 */
final class BatterySwitch implements SwitchHandler {

  private Context context;

  private BroadcastReceiver receiver;

  private int level;

  public BatterySwitch(Context context) {
    this.context = context;
    this.receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        update(intent);
        broadcastState();
      }
    };
    update(context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
  }

  private void update(Intent intent) {
    // registerReceiver returns null when no battery broadcast is sticky yet, and level then stays
    // 0.
    if (intent != null) {
      int scale = intent.getIntExtra("scale", 100);
      // Integer percent: level 37 of scale 50 gives 74. A zero or negative scale gives 0 instead
      // of dividing by zero.
      level = scale > 0 ? intent.getIntExtra("level", 0) * 100 / scale : 0;
    }
  }

  @Override
  public final void toggle() {
    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    CommonUtils.sendUnlockBroadcast(context, null, null, intent);
  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_switch_battery_change");
    intent.putExtra("STATUS", level);
    context.sendBroadcast(intent);
  }

  @Override
  public final void release() {
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }

  @Override
  public final int getSwitchId() {
    return 18;
  }
}
