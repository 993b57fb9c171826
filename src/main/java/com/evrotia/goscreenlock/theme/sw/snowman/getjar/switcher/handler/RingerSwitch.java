/*
 * Steps the ringer mode and reports it. The constructor registers a RingerModeReceiver, bound to
 * this switch, for ringer-mode changes until release() unregisters it. toggle() sends no state
 * itself; the state goes out only through broadcastState().
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Switch id 5. Reports "urban_switch_ringer_change" with STATUS 0 silent, 1 vibrate, 2 normal (the
 * AudioManager ringer modes) and steps in the bar's order silent, normal, vibrate, silent.
 */
final class RingerSwitch implements SwitchHandler {

  private Context context;

  private AudioManager audioManager;

  private RingerModeReceiver receiver;

  public RingerSwitch(Context context) {
    this.context = context;
    this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.receiver = new RingerModeReceiver(this);
    context.registerReceiver(receiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
  }

  @Override
  public final void toggle() {
    // Sent first, so the bar's ringer button takes taps again even if the change below is refused.
    context.sendBroadcast(new Intent("urban_failed_ring_clickable"));
    int mode = audioManager.getRingerMode();
    // Silent goes to normal, normal to vibrate, and vibrate or any other value to silent.
    if (mode == AudioManager.RINGER_MODE_SILENT) {
      mode = AudioManager.RINGER_MODE_NORMAL;
    } else if (mode == AudioManager.RINGER_MODE_NORMAL) {
      mode = AudioManager.RINGER_MODE_VIBRATE;
    } else {
      mode = AudioManager.RINGER_MODE_SILENT;
    }
    // Newer systems refuse silent mode without do-not-disturb access.
    try {
      audioManager.setRingerMode(mode);
    } catch (SecurityException e) {
      // The mode stays as it was, and only the failure action is sent.
      context.sendBroadcast(new Intent("urban_failed_ring_change"));
    }
  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_switch_ringer_change");
    // The raw AudioManager mode is sent as STATUS, so 0, 1 and 2 map as described above.
    intent.putExtra("STATUS", audioManager.getRingerMode());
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
    return 5;
  }
}
