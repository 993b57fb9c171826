/*
 * Calls its TimeoutSwitch's broadcastState for every message, whatever its what value;
 * TimeoutObserver posts these messages.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.os.Handler;
import android.os.Message;

final class TimeoutRefreshHandler extends Handler {

  final TimeoutSwitch owner;

  TimeoutRefreshHandler(TimeoutSwitch owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    this.owner.broadcastState();
  }

}
