/*
 * Forwards every broadcast it receives to its BluetoothSwitchHandler, which re-reads adapter and
 * airplane state and rebroadcasts it; the intent's action and extras are not inspected.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothStateReceiver extends BroadcastReceiver
{
  final BluetoothSwitchHandler owner;

  BluetoothStateReceiver(BluetoothSwitchHandler bluetoothSwitchHandler)
  {
    this.owner = bluetoothSwitchHandler;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    this.owner.broadcastState();
  }
}
