/*
 * Receives status broadcasts and copies the reported state into QuickSwitchBar's buttons and
 * flags, so the next tap toggles from the real state. The int extra "STATUS" gives the value, and
 * the action picks which switch it applies to. For wifi, mobile data and flashlight, 1 means on
 * and anything else means off. Any exception, such as from an intent with no action, is swallowed
 * and leaves the bar unchanged.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

final class SwitchStateReceiver extends BroadcastReceiver {
     final QuickSwitchBar host;

     SwitchStateReceiver(QuickSwitchBar host) {
          this.host = host;
     }

     @Override
     public final void onReceive(Context context, Intent intent) {
          // An intent with no extras is ignored. With extras but no STATUS key, getInt yields 0,
          // which reads as off, silent, or the first brightness icon.
          Bundle bundle = intent.getExtras();
          try {
               if (bundle != null) {
                    int state = bundle.getInt("STATUS");
                    if (intent.getAction().equals("urban_switch_wifi_change")) {
                         if (host.wifiButton != null) {
                              // Only status 1 lights the button; 0 and every other value dim it to
                              // 92.
                              if (1 == state) {
                                   host.wifiButton.setAlpha(255);
                                   host.wifiOn = true;
                              } else {
                                   host.wifiButton.setAlpha(92);
                                   host.wifiOn = false;
                              }
                         }
                    } else if (intent.getAction().equals("urban_switch_gprs_change")) {
                         if (host.apnButton != null) {
                              if (1 == state) {
                                   host.apnButton.setAlpha(255);
                                   host.apnOn = true;
                              } else {
                                   host.apnButton.setAlpha(92);
                                   host.apnOn = false;
                              }
                         }
                    } else if (intent.getAction().equals("urban_flash_light_change")) {
                         if (host.flashButton != null) {
                              if (1 == state) {
                                   host.flashButton.setAlpha(255);
                                   host.flashOn = true;
                              } else {
                                   host.flashButton.setAlpha(92);
                                   host.flashOn = false;
                              }
                         }
                    } else if (intent.getAction().equals("urban_switch_ringer_change")) {
                         if (host.ringerButton != null) {
                              // Ringer statuses use the same 0, 1 and 2 codes as ringerMode; any
                              // other value leaves the image and mode as they were.
                              if (state == 0) {
                                   host.ringerButton.setImageResource(R.drawable.no_bell);
                                   host.ringerMode = 0;
                              } else if (2 == state) {
                                   host.ringerButton.setImageResource(R.drawable.bell);
                                   host.ringerMode = 2;
                              } else if (1 == state) {
                                   host.ringerButton.setImageResource(R.drawable.vibrate);
                                   host.ringerMode = 1;
                              }
                         }
                    } else if (intent.getAction().equals("urban_switch_brightness_change")) {
                         if (host.brightnessButton != null) {
                              // Status n selects brightnessIcons[n] for n from 0 to 3. The stored
                              // drawable id is what QuickSwitchBar.onClick compares to choose the
                              // next step. Example: status 2 shows brightnessIcons[2], and the
                              // next tap moves to brightnessIcons[3].
                              if (state == 0) {
                                   host.brightnessButton.setImageResource(host.brightnessIcons[0]);
                                   host.brightnessIcon = host.brightnessIcons[0];
                              } else if (1 == state) {
                                   host.brightnessButton.setImageResource(host.brightnessIcons[1]);
                                   host.brightnessIcon = host.brightnessIcons[1];
                              } else if (3 == state) {
                                   host.brightnessButton.setImageResource(host.brightnessIcons[3]);
                                   host.brightnessIcon = host.brightnessIcons[3];
                              } else if (2 == state) {
                                   host.brightnessButton.setImageResource(host.brightnessIcons[2]);
                                   host.brightnessIcon = host.brightnessIcons[2];
                              }
                         }
                    }
               }
          } catch (Exception e) {
          }
     }
}
