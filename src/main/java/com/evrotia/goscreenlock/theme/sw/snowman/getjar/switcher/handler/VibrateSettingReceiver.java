/*
 * Forwards the system vibrate-setting change broadcast to its VibrateSwitch, which then
 * rebroadcasts its state. VibrateSwitch registers this receiver in its constructor and unregisters
 * it in release.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

final class VibrateSettingReceiver extends BroadcastReceiver {

  final VibrateSwitch owner;

  VibrateSettingReceiver(VibrateSwitch owner) {
    this.owner = owner;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Putting the constant first means a null action simply fails the check without throwing.
    if (AudioManager.VIBRATE_SETTING_CHANGED_ACTION.equals(action)) {
      owner.broadcastState();
    }
  }

}
