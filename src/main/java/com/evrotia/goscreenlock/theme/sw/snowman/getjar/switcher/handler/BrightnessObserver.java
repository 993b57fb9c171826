/*
 * Recomputes the owning BrightnessSwitchHandler's level whenever the brightness or brightness-mode
 * setting changes, then has it broadcast the new level. Auto mode gives 0; otherwise the manual
 * value maps to the same bands the handler's constructor uses, e.g. 200 gives 2 and 80 gives 1.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class BrightnessObserver extends ContentObserver
{
  final BrightnessSwitchHandler owner;

  public BrightnessObserver(BrightnessSwitchHandler brightnessSwitchHandler, Handler handler)
  {
    super(handler);
    this.owner = brightnessSwitchHandler;
  }

  @Override
  public final void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    if (BrightnessSwitchHandler.isAutoMode(this.owner.context.getContentResolver()))
      this.owner.level = 0;
    else {
      int b = BrightnessSwitchHandler.getBrightness(this.owner.context);
      if (b >= 255)
        this.owner.level = 3;
      else if (b >= 150)
        this.owner.level = 2;
      else {
        this.owner.level = 1;
      }
    }
    this.owner.broadcastState();
  }
}
