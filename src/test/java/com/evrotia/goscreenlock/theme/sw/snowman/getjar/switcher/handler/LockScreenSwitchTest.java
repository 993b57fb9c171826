/*
 * Tests LockScreenSwitch over two toggles. With no active device admin, it asks for
 * LockScreenReceiver to be added as admin. Once the shadow DevicePolicyManager reports that admin
 * active, a toggle starts no activity and the keyguard reports locked.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenSwitchTest {
	@Test
	public void asksToEnableAdminThenLocksWithIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName admin = new ComponentName(app, LockScreenReceiver.class);
		// The manifest must guard the admin receiver with BIND_DEVICE_ADMIN, as device admin
		// receivers require.
		assertEquals("android.permission.BIND_DEVICE_ADMIN", app.getPackageManager().getReceiverInfo(admin, 0).permission);
		LockScreenSwitch sw = new LockScreenSwitch(app);
		sw.toggle();
		Intent ask = shadowOf(app).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

		// Stands for the user accepting the admin request.
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
		sw.toggle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
	}
}
