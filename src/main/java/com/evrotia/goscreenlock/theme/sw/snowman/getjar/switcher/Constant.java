package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher;

import android.os.Build;

/**
 * Platform checks made once, when the class loads.
 */
public final class Constant {

  /**
   * True from Ice Cream Sandwich (API 14), where apps can no longer write some system settings.
   */
  public static final boolean isIcsOrAbove = Build.VERSION.SDK_INT >= 14;

}
