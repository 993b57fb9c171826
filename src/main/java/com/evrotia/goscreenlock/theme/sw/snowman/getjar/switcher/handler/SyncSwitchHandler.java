/*
 * Turns the global automatic-sync setting on or off and reports it as an
 * "urban_switch_auto_sync_change" broadcast with STATUS 1 or 0. One SyncStatusListener is
 * registered for pending, active and settings sync changes, so each change, including the one
 * toggle causes, triggers a rebroadcast; release removes all three registrations.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

final class SyncSwitchHandler
  implements SwitchHandler
{
  private Context context;
  private SyncStatusListener listener;
  /**
   * Handles returned by addStatusChangeListener, needed to remove each registration; nulled after
   * removal so release can run twice.
   */
  private Object activeHandle;
  private Object pendingHandle;
  private Object settingsHandle;

  public SyncSwitchHandler(Context context)
  {
    this.context = context;
    // Sends the current state once before any listener exists, so receivers get an initial value
    // even if no sync change follows.
    broadcastState();
    this.listener = new SyncStatusListener(this);
    this.pendingHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_PENDING, this.listener);
    this.activeHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE, this.listener);
    this.settingsHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, this.listener);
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
    if (this.pendingHandle != null) {
      ContentResolver.removeStatusChangeListener(this.pendingHandle);
      this.pendingHandle = null;
    }
    if (this.activeHandle != null) {
      ContentResolver.removeStatusChangeListener(this.activeHandle);
      this.activeHandle = null;
    }
    if (this.settingsHandle != null) {
      ContentResolver.removeStatusChangeListener(this.settingsHandle);
      this.settingsHandle = null;
    }
  }

  @Override
  public final int getSwitchId() {
    return 12;
  }
}
