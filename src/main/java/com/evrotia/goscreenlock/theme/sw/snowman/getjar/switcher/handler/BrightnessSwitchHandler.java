/*
 * Cycles screen brightness through auto mode and three manual steps and reports the current step
 * as an "urban_switch_brightness_change" broadcast. The level field is set here at construction
 * and afterwards by BrightnessObserver, which is registered on both the brightness and the mode
 * setting; each write that toggle makes triggers that observer, which updates level and calls
 * broadcastState. release unregisters the observer.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

final class BrightnessSwitchHandler
  implements SwitchHandler
{
  /**
   * Index 0 is never written as a brightness; toggle writes 25, 150 and 255 from indexes 1 to 3.
   */
  private int[] brightnessLevels = { -1, 25, 150, 255 };
  /**
   * 0 means auto mode and 1 to 3 the manual bands; broadcastState sends it unchanged as STATUS.
   */
  int level = 0;
  private Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);

  private Uri modeUri;
  Context context;
  private BrightnessObserver observer;

  public BrightnessSwitchHandler(Context context)
  {
    this.context = context;
    this.modeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    if (isAutoMode(this.context.getContentResolver()))
      this.level = 0;
    else {
      int b = getBrightness(this.context);
      // 255 or more gives level 3, 150 to 254 level 2, and anything lower level 1.
      // BrightnessObserver uses the same bands, the ones toggle() steps by.
      if (b >= 255)
        this.level = 3;
      else if (b >= 150)
        this.level = 2;
      else {
        this.level = 1;
      }
    }

    Handler handler = new Handler();
    this.observer = new BrightnessObserver(this, handler);
    context.getContentResolver().registerContentObserver(this.brightnessUri, false, this.observer);
    context.getContentResolver().registerContentObserver(this.modeUri, false, this.observer);
  }

  public static boolean isAutoMode(ContentResolver cr)
  {
    try {
      return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE)
          == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    } catch (Settings.SettingNotFoundException ignored) {
    }
    // A missing mode setting counts as manual.
    return false;
  }

  private void setBrightness(ContentResolver cr, int brightness) {
    Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);

    // Notifies observers of the brightness URI, BrightnessObserver included, so level is
    // recomputed and rebroadcast.
    cr.notifyChange(this.brightnessUri, null);
  }

  public static int getBrightness(Context context) {
    int bright = 0;
    ContentResolver cr = context.getContentResolver();

    try {
      bright = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
    }
    catch (Exception ignored) {
    }

    // Stays 0 when the setting cannot be read, which callers place in band 1.
    return bright;
  }

  private static void openBrightnessSettings(Context context) {
    Intent intent = new Intent(context, BrightnessSettingActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  public final void toggle() {
    // The cycle from auto: manual at 25, then 150, then 255, then back to auto; e.g. a manual 100
    // becomes 150, and 150 becomes 255. Each manual step also opens BrightnessSettingActivity.
    if (isAutoMode(this.context.getContentResolver()))
    {
      Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
          Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
      this.context.getContentResolver().notifyChange(this.modeUri, null);
      setBrightness(this.context.getContentResolver(), this.brightnessLevels[1]);
      openBrightnessSettings(this.context);
    } else {
      int b = getBrightness(this.context);
      if (b >= 255)
      {
        // Switching to auto changes only the mode and opens no activity.
        Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        this.context.getContentResolver().notifyChange(this.modeUri, null);
      } else if (b >= 150) {
        setBrightness(this.context.getContentResolver(), this.brightnessLevels[3]);
        openBrightnessSettings(this.context);
      }
      else {
        setBrightness(this.context.getContentResolver(), this.brightnessLevels[2]);
        openBrightnessSettings(this.context);
      }
    }
  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_switch_brightness_change");
    if (this.level == 0)
      intent.putExtra("STATUS", 0);
    else if (this.level == 1)
      intent.putExtra("STATUS", 1);
    else if (this.level == 2)
      intent.putExtra("STATUS", 2);
    else if (this.level == 3)
      intent.putExtra("STATUS", 3);
    // A level outside 0 to 3 still sends the broadcast, only without a STATUS extra.
    this.context.sendBroadcast(intent);
  }

  @Override
  public final void release() {
    if (this.observer != null) {
      this.context.getContentResolver().unregisterContentObserver(this.observer);
      this.observer = null;
    }
  }

  @Override
  public final int getSwitchId() {
    return 14;
  }
}
