package com.evrotia.goscreenlock.theme.sw.snowman.getjar.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures taken once from the resources.
 */
public final class DrawUtils {
	public static int statusBarHeight;

	/**
	 * statusBarHeight is 0 until this runs.
	 */
	public static void initStatusBarHeight(Context context) {
		Resources res = context.getResources();
		// The fallback at density 1.5 gives (int) (37.5 + 0.5) = 38 px.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// 25dp is the status bar height of the era when the system does not name one.
		statusBarHeight = id > 0 ? res.getDimensionPixelSize(id)
				: (int) (25 * res.getDisplayMetrics().density + 0.5f);
	}
}
