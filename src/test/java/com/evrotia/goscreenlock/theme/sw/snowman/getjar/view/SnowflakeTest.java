/*
 * Checks Snowflake.update at the edges of a 320 by 480 canvas: the private x and y are set by
 * reflection before each call, and the flake's bitmap size gives the expected positions.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SnowflakeTest {
	@Test
	public void aFlakeWrapsAtTheSidesAndRespawnsAtTheTopAfterTheBottom() throws Exception {
		LockSettings.init(RuntimeEnvironment.getApplication());
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		// A fixed seed keeps the random drift the same on every run.
		Random random = new Random(5);
		Snowflake flake = new Snowflake(random, RuntimeEnvironment.getApplication(), canvas, R.drawable._0000_snow_1);
		Field x = Snowflake.class.getDeclaredField("x"), y = Snowflake.class.getDeclaredField("y");
		x.setAccessible(true);
		y.setAccessible(true);
		Bitmap bitmap = ReflectionHelpers.getField(flake, "bitmap");
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// 330 is past the right edge of 320.
		x.setFloat(flake, 330);
		y.setFloat(flake, 100);
		flake.update(random, canvas);
		assertEquals(-w, x.getFloat(flake), 0); // off the right edge: back in on the left, unseen
		assertTrue(y.getFloat(flake) > 100);
		// −w − 5 is wholly off the left edge.
		x.setFloat(flake, -w - 5);
		flake.update(random, canvas);
		assertEquals(320f, x.getFloat(flake), 0); // and the other way
		// 481 is just past the bottom of 480; x is drawn again, within about the width.
		y.setFloat(flake, 481);
		flake.update(random, canvas);
		assertEquals(-h, y.getFloat(flake), 0); // past the bottom: from above the top again
		assertTrue(x.getFloat(flake) >= -1 && x.getFloat(flake) <= 321);
	}
}
