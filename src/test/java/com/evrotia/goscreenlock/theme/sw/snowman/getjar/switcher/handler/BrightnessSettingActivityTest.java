/*
 * Checks that BrightnessSettingActivity applies the stored system brightness to its own window on
 * create and finishes later through a posted message, not at once.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrightnessSettingActivityTest {
	@Test
	public void appliesSystemBrightnessThenFinishesThroughHandler() {
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 51);
		BrightnessSettingActivity a = Robolectric.buildActivity(BrightnessSettingActivity.class).create().get();
		assertEquals(0.2f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		assertFalse(a.isFinishing());
		// Advancing the main looper by 10 ms runs the delayed finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(a.isFinishing());
	}
}
