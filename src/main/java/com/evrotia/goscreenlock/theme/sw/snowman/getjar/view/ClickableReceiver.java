package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A handler took a tap ("urban_failed_*_clickable", sent before it tries the change): the
 * matching button takes taps again. Bluetooth has no button on this bar.
 */
final class ClickableReceiver extends BroadcastReceiver {
     final QuickSwitchBar host;

     ClickableReceiver(QuickSwitchBar host) {
          this.host = host;
     }

     @Override
     public final void onReceive(Context context, Intent intent) {
          // Any other action leaves every button as it is.
          String action = intent.getAction();
          View button = null;
          if ("urban_failed_wifi_clickable".equals(action)) {
               button = host.wifiButton;
          } else if ("urban_failed_apn_clickable".equals(action)) {
               button = host.apnButton;
          } else if ("urban_failed_ring_clickable".equals(action)) {
               button = host.ringerButton;
          }
          if (button != null) {
               // Both flags are restored, so the button takes taps whichever of them was turned
               // off.
               button.setEnabled(true);
               button.setClickable(true);
          }
     }
}
