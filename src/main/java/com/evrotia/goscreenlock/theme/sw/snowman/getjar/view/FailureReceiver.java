package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;

/**
 * A switch refused its change ("urban_failed_*_change"): the bar's icon flipped for nothing, so it
 * asks every handler for its state again, and unlocks into the settings screen where that switch
 * can be changed by hand. The given Intent is filled with that screen's action.
 */
final class FailureReceiver extends BroadcastReceiver {
     final QuickSwitchBar host;

     /**
      * The same Intent is reused on every broadcast, so each failure overwrites its action and
      * flags.
      */
     final Intent settingsIntent;

     FailureReceiver(QuickSwitchBar host, Intent settingsIntent) {
          this.host = host;
          this.settingsIntent = settingsIntent;
     }

     @Override
     public final void onReceive(Context context, Intent intent) {
          String action = intent.getAction();
          // Called for every failure action, whichever switch failed.
          host.broadcastSwitchState(0);
          if ("urban_failed_wifi_change".equals(action)) {
               settingsIntent.setAction(Settings.ACTION_WIFI_SETTINGS);
          } else if ("urban_failed_apn_change".equals(action)) {
               settingsIntent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
          } else if ("urban_failed_bluth_change".equals(action)) {
               settingsIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
          } else {
               // Any other failure action, including an unrecognised one, opens the sound
               // settings.
               settingsIntent.setAction(Settings.ACTION_SOUND_SETTINGS);
          }
          // setFlags replaces every earlier flag on the shared Intent.
          settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          CommonUtils.sendUnlockBroadcast(context, null, null, settingsIntent);
     }
}
