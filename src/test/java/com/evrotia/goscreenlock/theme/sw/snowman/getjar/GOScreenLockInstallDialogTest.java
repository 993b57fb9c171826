/*
 * Checks GOScreenLockInstallDialog on two fresh instances. Its window text says the locker app is
 * needed. Install starts an ACTION_VIEW market link for the locker package and finishes. Close
 * finishes without starting anything.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class GOScreenLockInstallDialogTest {
	@Test
	public void saysLockerNeededInstallOpensStoreCloseCloses() {
		GOScreenLockInstallDialog a = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		assertTrue(ShadowView.innerText(a.getWindow().getDecorView()).contains("needs the locker app"));
		a.findViewById(R.id.install_dialog_install).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.evrotia.goscreenlock", store.getDataString());
		assertTrue(a.isFinishing());

		a = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		a.findViewById(R.id.install_dialog_close).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}
}
