/*
 * Drives a Bluetooth quick switch: it reads the default adapter, turns it on or off when toggled,
 * and reports its state as an "urban_switch_blue_tooth_change" broadcast with a STATUS extra. The
 * constructor registers a BluetoothStateReceiver for adapter-state and airplane-mode changes, and
 * that receiver calls back into broadcastState, so each change in either setting yields a fresh
 * broadcast. When airplane mode blocks the switch (below API level 11), toggle reports the current
 * state and starts ToastActivity with a tip instead of changing anything. release must be called
 * to unregister the receiver from the context.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

final class BluetoothSwitchHandler implements SwitchHandler
{
  private Context context;
  /**
   * Null when the device has no Bluetooth adapter; toggle then returns at once and the state
   * broadcasts carry STATUS 2.
   */
  private BluetoothAdapter adapter;
  private BluetoothStateReceiver receiver;

  public BluetoothSwitchHandler(Context context)
  {
    this.context = context;
    this.adapter = BluetoothAdapter.getDefaultAdapter();
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    filter.addAction("android.intent.action.AIRPLANE_MODE");

    this.receiver = new BluetoothStateReceiver(this);
    context.registerReceiver(this.receiver, filter);
  }

  private void sendAdapterState() {
    Intent intent = new Intent("urban_switch_blue_tooth_change");
    int state = -1;
    boolean airplaneMode = (Settings.System.getInt(this.context.getContentResolver(), "airplane_mode_on", 0) == 1) && (Build.VERSION.SDK_INT < 11);

    if (airplaneMode)
      state = -2;
    else if (this.adapter != null)
      state = this.adapter.getState();

    // 10 and 12 are BluetoothAdapter.STATE_OFF and STATE_ON, reported as STATUS 0 and 1; an
    // airplane block or a missing adapter gives 2. The transitional states 11 and 13 match no
    // case, so nothing is sent until the adapter settles.
    switch (state) {
    case 10:
      intent.putExtra("STATUS", 0);
      this.context.sendBroadcast(intent);
      break;
    case 12:
      intent.putExtra("STATUS", 1);
      this.context.sendBroadcast(intent);
      break;
    case -2:
    case -1:
      intent.putExtra("STATUS", 2);
      this.context.sendBroadcast(intent);
    }
  }

  @Override
  public final void toggle()
  {
    if (this.adapter == null) {
      return;
    }
    // Sent before any change is attempted, on every toggle that has an adapter.
    Intent intent1 = new Intent("urban_failed_bluth_clickable");
    this.context.sendBroadcast(intent1);

    // 1 = on or turning on, 0 = off, -1 = no adapter, -2 = blocked by airplane mode
    int state = 0;
    if (this.adapter == null) {
      state = -1;
    } else if ((Build.VERSION.SDK_INT < 11) && (Settings.System.getInt(this.context.getContentResolver(), "airplane_mode_on", 0) == 1)) {
      state = -2;
    } else {
      // STATE_TURNING_OFF (13) and STATE_OFF (10) both leave state at 0, so a tap while the
      // adapter is shutting down calls enable().
      int s = this.adapter.getState();
      if (s == 12)
        state = 1;
      else if (s == 11)
        state = 1;
    }

    if (state == 1) {
      try {
        this.adapter.disable();
      } catch (SecurityException e) {
        // When disabling is refused, a toast broadcast carries the error text and a separate
        // failure broadcast follows.
        Intent re = new Intent("com.gau.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
        re.putExtra("extra_toast_string", this.context.getResources().getString(R.string.bluetooth_internal_error));
        this.context.sendBroadcast(re);

		try {
            Intent re1 = new Intent("urban_failed_bluth_change");
            this.context.sendBroadcast(re1);
		} catch (ActivityNotFoundException e1) {
		}

        }
    } else if (state == 0)
      this.adapter.enable();
    else if (state == -2) {
      // Rebroadcasts the state first, which here is STATUS 2, so the switch shows the blocked
      // state alongside the tip.
      sendAdapterState();
      // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Context that is not an
      // activity.
      Intent it = new Intent(this.context, ToastActivity.class);
      it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      it.putExtra("stringId", R.string.bluetooth_airplane_on_tips);
      this.context.startActivity(it);
    } else {
      sendAdapterState();
      Intent it = new Intent(this.context, ToastActivity.class);
      it.putExtra("stringId", R.string.bluetooth_no_adapter);
      it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.context.startActivity(it);
    }
  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_switch_blue_tooth_change");
    int state = -1;
    boolean airplaneMode = (Settings.System.getInt(this.context.getContentResolver(), "airplane_mode_on", 0) == 1) && (Build.VERSION.SDK_INT < 11);

    if (airplaneMode)
      state = -2;
    else if (this.adapter != null)
      state = this.adapter.getState();

    switch (state) {
    case 10:
      intent.putExtra("STATUS", 0);
      this.context.sendBroadcast(intent);
      break;
    case 12:
      intent.putExtra("STATUS", 1);
      this.context.sendBroadcast(intent);
      break;
    case -2:
    case -1:
      intent.putExtra("STATUS", 2);
      this.context.sendBroadcast(intent);
    }
  }

  @Override
  public final void release()
  {
    if (this.receiver != null) {
      // The field is nulled so a second release does not unregister the same receiver again, which
      // the platform rejects with an exception.
      this.context.unregisterReceiver(this.receiver);
      this.receiver = null;
    }
  }

  @Override
  public final int getSwitchId() {
    return 15;
  }
}
