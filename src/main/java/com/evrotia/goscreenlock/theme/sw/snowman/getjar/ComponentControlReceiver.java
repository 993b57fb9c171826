package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

public class ComponentControlReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// The hide-icon action disables the launcher entry; replace and add only reach the process
		// kill below.
		if ("com.evrotia.goscreenlock.action.hide_theme_icon".equals(action)) {
			context.getPackageManager().setComponentEnabledSetting(
					new ComponentName(context, GOScreenLockInstallDialog.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			Context applicationContext = context.getApplicationContext();
			String data = intent.getDataString();
			boolean lockerInstalled = false;
			// The data string has the form "package:<name>", so its length must exceed the
			// 8-character scheme prefix before a package name can be present.
			if (data != null && data.length() > 8) {
				lockerInstalled = ThemeInstallChecker
						.isLockerInstalled(applicationContext);
			}
			// The install-dialog component is re-enabled when the data string is missing or too
			// short, or when the locker is not installed.
			if (!lockerInstalled) {
				String pkgName = context.getPackageName();
				String className = GOScreenLockInstallDialog.class.getName();
				ComponentName componentName = new ComponentName(pkgName,
						className);
				PackageManager packageManager = context.getPackageManager();
				packageManager.setComponentEnabledSetting(componentName,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
			}
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
		}
		// Every broadcast ends by killing this app's own process, including actions that are not
		// handled.
		Process.killProcess(Process.myPid());
	}
}
