/*
 * Finishes its BrightnessSettingActivity on any message, whatever its what or payload, so the
 * activity can be closed by posting or delaying a message to this handler.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.os.Handler;
import android.os.Message;

final class BrightnessFinishHandler extends Handler
{
  final BrightnessSettingActivity activity;

  BrightnessFinishHandler(BrightnessSettingActivity brightnessSettingActivity)
  {
    this.activity = brightnessSettingActivity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    this.activity.finish();
  }
}
