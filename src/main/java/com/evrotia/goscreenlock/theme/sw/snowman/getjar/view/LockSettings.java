package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.DrawUtils;

/**
 * The locker's settings as RootView copies them in, and the screen size the views lay out on.
 */
public final class LockSettings {
	public static boolean isDisplayDate;
	public static String dateFormat;
	public static boolean isLockSound;
	public static boolean isUnlockSound;
	public static boolean isQuake;
	/** Non-zero shows the time on the 24-hour clock. */
	public static int time24;
	public static int callCount;
	public static int smsCount;
	public static boolean isFullScreen;
	public static int batteryState;
	public static int batteryLevel;
	public static boolean isActive;
	public static boolean isThemePreview;
	/**
	 * Filled by init, and read by ImageUtils to scale the 720 x 1280 design.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Takes the screen size; without full screen the status bar's height is left out.
	 */
	public static void init(Context context) {
		// isFullScreen and DrawUtils.statusBarHeight must be set before this runs; changing either
		// later needs another init.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Example: 1920 pixels high with a 75-pixel status bar and no full screen gives 1845.
		screenHeight = dm.heightPixels - (isFullScreen ? 0 : DrawUtils.statusBarHeight);
	}
}
