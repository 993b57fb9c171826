/*
 * Forwards system ringer-mode change broadcasts to its RingerSwitch, which then sends its own
 * state broadcast; other actions are ignored.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

final class RingerModeReceiver extends BroadcastReceiver {

  final RingerSwitch owner;

  RingerModeReceiver(RingerSwitch owner) {
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Putting the constant first means a null action simply fails the check without throwing.
    if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
      this.owner.broadcastState();
    }
  }

}
