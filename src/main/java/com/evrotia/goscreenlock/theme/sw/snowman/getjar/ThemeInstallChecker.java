/*
 * Checks through CommonUtils.isPackageInstalled whether the locker package is on the device.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import android.content.Context;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;

/**
 * 检查锁屏主程序是否已安装
 */
public class ThemeInstallChecker {
	/**
	 * Also builds the store link in GOScreenLockInstallDialog.
	 */
	public static final String LOCKER_PACKAGE = "com.evrotia.goscreenlock";

	public static boolean isLockerInstalled(Context context) {
		return CommonUtils.isPackageInstalled(context, LOCKER_PACKAGE);
	}
}
