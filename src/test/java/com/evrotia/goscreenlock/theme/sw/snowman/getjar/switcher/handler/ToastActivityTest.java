/*
 * Checks that ToastActivity shows a toast of the string resource passed as the int extra
 * "stringId" and is already finishing after create.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import static org.junit.Assert.*;

import android.content.Intent;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastActivityTest {
	@Test
	public void showsGivenStringAndFinishes() {
		Intent it = new Intent().putExtra("stringId", R.string.flashlight_busy);
		ToastActivity a = Robolectric.buildActivity(ToastActivity.class, it).create().get();
		assertEquals(a.getString(R.string.flashlight_busy), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
