/*
 * Reports whether external storage is mounted and opens the storage settings on a tap. The
 * constructor registers for mounted, unmounted, removed and shared media events until release()
 * unregisters it. Each of those events is answered with a fresh state broadcast.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;

/**
 * Switch id 21: the SD card, reported as "urban_switch_sd_mount_change" (STATUS 1 mounted, 0 not).
 * Apps cannot mount or unmount it, so a tap unlocks into the storage settings.
 */
final class SdMountSwitch implements SwitchHandler {

  private Context context;

  private BroadcastReceiver receiver;

  public SdMountSwitch(Context context) {
    this.context = context;
    IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_REMOVED);
    filter.addAction(Intent.ACTION_MEDIA_SHARED);
    // Media broadcasts carry a file: URI as their data, so without this scheme the filter would
    // match none of them.
    filter.addDataScheme("file");
    this.receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        broadcastState();
      }
    };
    context.registerReceiver(receiver, filter);
  }

  @Override
  public final void toggle() {
    Intent intent = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Asks the locker to unlock first, then starts the settings screen.
    CommonUtils.sendUnlockBroadcast(context, null, null, intent);
  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_switch_sd_mount_change");
    intent.putExtra("STATUS",
        Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0);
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
    return 21;
  }
}
