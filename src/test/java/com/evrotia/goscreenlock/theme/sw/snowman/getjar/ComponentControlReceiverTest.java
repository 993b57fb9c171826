/*
 * Tests ComponentControlReceiver, which sets the enabled state of the GOScreenLockInstallDialog
 * component and then kills its own process, as ShadowProcess.wasKilled confirms after every
 * delivery. removed() starts from a disabled dialog, clears the kill record, hands a
 * package-removed intent straight to a new receiver and returns the resulting state. The hide-icon
 * test instead goes through sendBroadcast and the main looper.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ComponentControlReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final PackageManager pm = app.getPackageManager();
	private final ComponentName dialog = new ComponentName(app, GOScreenLockInstallDialog.class);

	private int removed(String data) {
		// Starting from DISABLED means an ENABLED result can only come from the receiver.
		pm.setComponentEnabledSetting(dialog, COMPONENT_ENABLED_STATE_DISABLED, 0);
		// Clears earlier kills so the check below sees only this delivery.
		ShadowProcess.clearKilledProcesses();
		// Robolectric registers manifest receivers without data schemes: deliver directly
		new ComponentControlReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse(data)));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		return pm.getComponentEnabledSetting(dialog);
	}

	private void installLocker() {
		PackageInfo info = new PackageInfo();
		// Registers a package under ThemeInstallChecker.LOCKER_PACKAGE with the shadow
		// PackageManager, so the receiver finds the locker installed.
		info.packageName = ThemeInstallChecker.LOCKER_PACKAGE;
		shadowOf(pm).installPackage(info);
	}

	@Test
	public void lockerRemovalReenablesDialogOnlyWhenLockerIsGone() {
		// Removal of the locker package re-enables the dialog while no locker is installed; once
		// one is installed, the dialog stays disabled.
		assertEquals(COMPONENT_ENABLED_STATE_ENABLED, removed("package:com.evrotia.goscreenlock"));
		installLocker();
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, removed("package:com.evrotia.goscreenlock"));
	}

	@Test
	public void hideIconBroadcastDisablesTheLauncherEntry() {
		pm.setComponentEnabledSetting(dialog, COMPONENT_ENABLED_STATE_ENABLED, 0);
		ShadowProcess.clearKilledProcesses();
		// This action reaches the manifest-registered receiver through sendBroadcast; idling the
		// main looper delivers it.
		app.sendBroadcast(new Intent("com.evrotia.goscreenlock.action.hide_theme_icon"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(dialog));
	}

	@Test
	public void shortDataStringReenablesDialogEvenWithLocker() {
		installLocker();
		// A data string with nothing after "package:" re-enables the dialog even though the locker
		// is installed.
		assertEquals(COMPONENT_ENABLED_STATE_ENABLED, removed("package:"));
	}
}
