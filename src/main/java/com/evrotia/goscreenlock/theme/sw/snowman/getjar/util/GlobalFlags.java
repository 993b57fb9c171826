package com.evrotia.goscreenlock.theme.sw.snowman.getjar.util;

/**
 * Process-wide switches.
 */
public final class GlobalFlags {
	// RootView.updateBG draws backgrounds only while this is true.
	public static boolean canChangeBg = true;
}
