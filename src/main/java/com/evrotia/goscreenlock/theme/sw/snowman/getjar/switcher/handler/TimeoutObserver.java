/*
 * Content observer for the screen-off timeout setting. On any change it posts message 0 to the
 * handler it was built with; in TimeoutSwitch that handler is a TimeoutRefreshHandler, which
 * rebroadcasts the timeout state.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class TimeoutObserver extends ContentObserver {
  final TimeoutSwitch owner;
  private final Handler handler;

  public TimeoutObserver(TimeoutSwitch owner, Handler handler) {
    super(handler);
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public final void onChange(boolean selfChange) {
    // handle a change in the provider data
    handler.sendEmptyMessage(0);
  }

}
