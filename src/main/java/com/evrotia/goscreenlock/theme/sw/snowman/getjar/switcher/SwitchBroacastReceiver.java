/*
 * Receives broadcasts for the switcher package and checks, on each one, whether a SwitchCallback
 * is set; the callback field starts as null.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SwitchBroacastReceiver extends BroadcastReceiver {

  private SwitchCallback callback = null;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (callback != null) {
      SwitchCallback current = callback;
    }
  }

}
