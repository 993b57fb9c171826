/*
 * Scales coordinates and sizes given for a 720 x 1280 layout to the screen size held in
 * LockSettings, and decodes and frees resource bitmaps.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Maps sizes from the 720 x 1280 design onto the screen, and decodes bitmaps.
 */
public final class ImageUtils {
	static final float DESIGN_WIDTH = 720f;
	static final float DESIGN_HEIGHT = 1280f;

	/**
	 * LockSettings.init must have run first, or every result is 0; e.g. 100 on a 1080-pixel-wide
	 * screen gives round(100 * 1080 / 720) = 150.
	 */
	public static int scaleX(int x) {
		return Math.round(x * LockSettings.screenWidth / DESIGN_WIDTH);
	}

	public static int scaleY(int y) {
		return Math.round(y * LockSettings.screenHeight / DESIGN_HEIGHT);
	}

	public static int scaleWidth(int width) {
		return scaleX(width);
	}

	public static int scaleHeight(int height) {
		return scaleY(height);
	}

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return decodeResource(context, resId);
	}

	/**
	 * Null-safe, and does nothing for a bitmap that is already recycled.
	 */
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
