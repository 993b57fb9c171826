/*
 * Relays every sync status change, whatever its which mask, to SyncSwitchHandler's broadcastState
 * so the auto-sync state is reported again.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.SyncStatusObserver;

final class SyncStatusListener implements SyncStatusObserver
{
  final SyncSwitchHandler owner;

  SyncStatusListener(SyncSwitchHandler syncSwitchHandler)
  {
    this.owner = syncSwitchHandler;
  }

  @Override
  public final void onStatusChanged(int which) {
    this.owner.broadcastState();
  }
}
