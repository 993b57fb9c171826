/*
 * Screen-timeout switch that cycles SCREEN_OFF_TIMEOUT through six preset values and broadcasts
 * the current preset index as STATUS. A content observer registered in the constructor posts to a
 * TimeoutRefreshHandler on each setting change, which then calls broadcastState. broadcastState
 * re-derives timeoutIndex from the stored setting, so toggle's next step starts from the real
 * value.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

final class TimeoutSwitch implements SwitchHandler {

  private Context context;

  private ContentResolver resolver;

  private String settingKey;

  private Handler handler;

  private TimeoutObserver observer;

  /**
   * Milliseconds: 15 s, 30 s, 1 min, 5 min and 10 min, then -1 at index 5.
   */
  private final int[] timeoutValues = new int[] { 15000, 30000, 60000, 300000, 600000, -1 };

  /**
   * Starts at 0 until broadcastState first runs, so a toggle before then moves to index 1 (30000)
   * regardless of the current setting.
   */
  private int timeoutIndex;

  public TimeoutSwitch(Context context) {
    this.context = context;
    this.handler = new TimeoutRefreshHandler(this);
    this.resolver = context.getContentResolver();
    this.settingKey = Settings.System.SCREEN_OFF_TIMEOUT;
    this.observer = new TimeoutObserver(this, handler);
    Uri timeOutUri = android.provider.Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT);
    context.getContentResolver().registerContentObserver(timeOutUri, true, observer);
  }

  @Override
  public final void toggle() {
    // Wraps from index 5 back to 0, e.g. 4 -> 5 -> 0.
    if (timeoutIndex >= 5) {
      timeoutIndex = 0;
    } else {
      timeoutIndex++;
    }
    Settings.System.putInt(resolver, settingKey, timeoutValues[timeoutIndex]);
  }

  @Override
  public final void release() {
    if(observer != null && context != null){
      context.getContentResolver().unregisterContentObserver(observer);
      observer = null;
    }
  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_switch_timeout_change");
    try {
      int timeout =
        Settings.System.getInt(resolver, settingKey);
      // Buckets the stored value by range: 45000 maps to index 2 and 1800000 to index 4. A value
      // of 0, or any negative other than -1, leaves the index unchanged.
      if (timeout <= 15000 && timeout > 0) {
        timeoutIndex = 0;
      } else if (timeout > 15000 && timeout <= 30000) {
        timeoutIndex = 1;
      } else if (timeout > 30000 && timeout <= 60000) {
        timeoutIndex = 2;
      } else if (timeout > 60000 && timeout <= 300000) {
        timeoutIndex = 3;
      } else if (timeout > 300000) {
        timeoutIndex = 4;
      } else if (timeout == -1) {
        timeoutIndex = 5;
      }
    } catch (Settings.SettingNotFoundException e) {
    }
    // If the setting is missing, the previous index is sent.
    intent.putExtra("STATUS", timeoutIndex);
    context.sendBroadcast(intent);
  }

  @Override
  public final int getSwitchId() {
    return 2;
  }

}
