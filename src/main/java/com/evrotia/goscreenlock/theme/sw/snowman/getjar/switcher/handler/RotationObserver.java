/*
 * Passes every change notification for the auto-rotate setting to its RotationSwitchHandler, which
 * rebroadcasts the current state; selfChange is ignored.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class RotationObserver extends ContentObserver
{
  final RotationSwitchHandler owner;

  public RotationObserver(RotationSwitchHandler rotationSwitchHandler, Handler handler)
  {
    super(handler);
    this.owner = rotationSwitchHandler;
  }

  @Override
  public final void onChange(boolean selfChange) {
    this.owner.broadcastState();
  }
}
