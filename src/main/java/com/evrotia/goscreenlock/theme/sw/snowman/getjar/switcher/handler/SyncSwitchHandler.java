package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Toggles master auto-sync and reports it as "urban_switch_auto_sync_change".
 */
final class SyncSwitchHandler
  implements SwitchHandler
{
  private Context context;
  private SyncStatusListener listener;
  private Object listenerHandle2;
  private Object listenerHandle;
  private Object listenerHandle3;

  public SyncSwitchHandler(Context context)
  {
    this.context = context;
    // Sends the current state once, before any listener is attached.
    broadcastState();
    this.listener = new SyncStatusListener(this);
    int sdkVersion = Build.VERSION.SDK_INT;
    // One listener is registered under three separate masks, and each returned handle has to be
    // removed on its own in release().
    this.listenerHandle = ContentResolver.addStatusChangeListener(2, this.listener);
    this.listenerHandle2 = ContentResolver.addStatusChangeListener(4, this.listener);
    this.listenerHandle3 = ContentResolver.addStatusChangeListener(1, this.listener);
  }

  @Override
  public final void toggle()
  {
    if (ContentResolver.getMasterSyncAutomatically())
      ContentResolver.setMasterSyncAutomatically(false);
    else
      ContentResolver.setMasterSyncAutomatically(true);
  }

  @Override
  public final void broadcastState()
  {
    Intent intent = new Intent("urban_switch_auto_sync_change");
    if (ContentResolver.getMasterSyncAutomatically())
      intent.putExtra("STATUS", 1);
    else
      intent.putExtra("STATUS", 0);
    this.context.sendBroadcast(intent);
  }

  @Override
  public final void release()
  {
    // Each handle is cleared after removal, so calling release() again does nothing.
    if (this.listenerHandle != null) {
      ContentResolver.removeStatusChangeListener(this.listenerHandle);
      this.listenerHandle = null;
    }
    if (this.listenerHandle2 != null) {
      ContentResolver.removeStatusChangeListener(this.listenerHandle2);
      this.listenerHandle2 = null;
    }
    if (this.listenerHandle3 != null) {
      ContentResolver.removeStatusChangeListener(this.listenerHandle3);
      this.listenerHandle3 = null;
    }
  }

  @Override
  public final int getSwitchId() {
    return 12;
  }
}
