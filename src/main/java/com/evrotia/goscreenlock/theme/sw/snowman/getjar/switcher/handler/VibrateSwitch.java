/*
 * Vibrate switch built on AudioManager. toggle moves between silent and vibrate ringer modes, or
 * in any other ringer mode flips the notification and ringer vibrate settings together.
 * broadcastState reports 1 when either of those settings is on. The constructor registers a
 * VibrateSettingReceiver so that system vibrate-setting changes trigger broadcastState.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

final class VibrateSwitch implements SwitchHandler {

  private Context context;

  private AudioManager audioManager;

  private VibrateSettingReceiver receiver;

  private IntentFilter filter;

  public VibrateSwitch(Context context) {
    this.context = context;
    this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    this.receiver = new VibrateSettingReceiver(this);
    filter = new IntentFilter();
    filter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
    this.context.registerReceiver(receiver, filter);
  }

  private boolean isVibrateOn() {
    // Either type being on counts as on, so a mix of on and off reports 1, and toggle then turns
    // both off.
    return audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) == AudioManager.VIBRATE_SETTING_ON
        || audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
  }

  @Override
  public final void toggle() {
    int currentRingerMode = audioManager.getRingerMode();
    // Silent goes to vibrate with both vibrate settings on, and vibrate goes to silent with both
    // off.
    if (currentRingerMode == AudioManager.RINGER_MODE_SILENT) {
      audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
          AudioManager.VIBRATE_SETTING_ON);
      audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
          AudioManager.VIBRATE_SETTING_ON);
      audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    } else if (currentRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
      audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
          AudioManager.VIBRATE_SETTING_OFF);
      audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
          AudioManager.VIBRATE_SETTING_OFF);
      audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    } else {
      // In any other ringer mode, the mode is kept and only the vibrate settings flip together;
      // for example, notification on and ringer off becomes both off.
      if (!isVibrateOn()) {
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
            AudioManager.VIBRATE_SETTING_ON);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
            AudioManager.VIBRATE_SETTING_ON);
      } else {
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
            AudioManager.VIBRATE_SETTING_OFF);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
            AudioManager.VIBRATE_SETTING_OFF);
      }
    }
  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_switch_vibrate_change");
    if (isVibrateOn()) {
      intent.putExtra("STATUS",1);
    }else {
      intent.putExtra("STATUS",0);
    }
    context.sendBroadcast(intent);
  }

  @Override
  public final void release() {
    // The null check makes a second release a no-op, since unregistering a receiver that is no
    // longer registered throws.
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }

  @Override
  public final int getSwitchId() {
    // Matches case 6 in SwitchFactory, which caches handlers under this id.
    return 6;
  }

}
