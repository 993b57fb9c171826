/*
 * Applies the current system brightness setting to this activity's own window, then hands off to
 * BrightnessFinishHandler by posting message 1 after 10 ms.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessSettingActivity extends Activity {
  private Handler handler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int brightness = getScreenBrightness(this);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // The setting uses a 0–255 scale while the window field takes 0.0–1.0, so 128 becomes about
    // 0.50. A failed read returns 0, which gives 0.0.
    lp.screenBrightness = brightness / 255f;
    getWindow().setAttributes(lp);
    handler = new BrightnessFinishHandler(this);
    handler.sendEmptyMessageDelayed(1, 10);
  }

  /**
   * 获取系统的亮度
   */
  private static int getScreenBrightness(Context context) {
    int nowBrightnessValue = 0;
    ContentResolver resolver = context.getContentResolver();
    try {
      nowBrightnessValue = Settings.System.getInt(resolver,
          Settings.System.SCREEN_BRIGHTNESS);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return nowBrightnessValue;
  }
}
