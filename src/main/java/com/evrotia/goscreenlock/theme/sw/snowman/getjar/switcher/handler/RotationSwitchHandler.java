/*
 * Flips the system auto-rotate setting and reports it as an "urban_switch_auto_rotate_change"
 * broadcast with STATUS 1 for on and 0 for off. A RotationObserver registered at construction on
 * that setting calls broadcastState after each change, including those toggle makes, so toggle
 * itself sends nothing. release unregisters the observer.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

final class RotationSwitchHandler
  implements SwitchHandler
{
  private Context context;
  private RotationObserver observer;
  private Handler handler;

  public RotationSwitchHandler(Context context)
  {
    this.context = context;
    this.handler = new Handler();
    this.observer = new RotationObserver(this, this.handler);
    Uri uri = Settings.System.getUriFor("accelerometer_rotation");
    // Passing true also delivers changes to URIs beneath this one.
    context.getContentResolver().registerContentObserver(uri, true, this.observer);
  }

  private boolean isAutoRotateOn() {
    String str = Settings.System.getString(this.context.getContentResolver(), "accelerometer_rotation");
    // Only the exact string "1" counts as on; a missing setting or any other value counts as off.
    return (str != null) && (str.equals("1"));
  }

  @Override
  public final void toggle()
  {
    if (isAutoRotateOn())
      Settings.System.putString(this.context.getContentResolver(), "accelerometer_rotation", "0");
    else
      Settings.System.putString(this.context.getContentResolver(), "accelerometer_rotation", "1");
  }

  @Override
  public final void broadcastState()
  {
    Intent intent = new Intent("urban_switch_auto_rotate_change");
    if (isAutoRotateOn())
      intent.putExtra("STATUS", 1);
    else
      intent.putExtra("STATUS", 0);
    this.context.sendBroadcast(intent);
  }

  @Override
  public final void release()
  {
    if (this.observer != null) {
      this.context.getContentResolver().unregisterContentObserver(this.observer);
      this.observer = null;
    }
  }

  @Override
  public final int getSwitchId() {
    return 11;
  }
}
