/*
 * A process-wide singleton that decodes resource bitmaps once and keeps them, with their scaled
 * copies, in one map. Every method locks on the instance. Keys are strings, either the resource id
 * alone or id_widthxheight, so the two kinds never collide. clear() recycles the cached bitmaps,
 * so callers must not draw bitmaps they got before calling it.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Decoded resource bitmaps kept by resource id (and by size for scaled copies) until clear().
 */
public final class BitmapCache {
	private static BitmapCache instance;
	private final HashMap cache = new HashMap();

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public synchronized Bitmap getBitmap(Resources res, int resId) {
		Bitmap bitmap = (Bitmap) cache.get(String.valueOf(resId));
		// A recycled entry counts as missing and is decoded again.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(res, resId);
			cache.put(String.valueOf(resId), bitmap);
		}
		return bitmap;
	}

	/**
	 * The resource scaled to width x height.
	 */
	public synchronized Bitmap loadBitmap(Resources res, int resId, int width, int height) {
		// Resource 42 at 100 by 200 gets the key "42_100x200".
		String key = resId + "_" + width + "x" + height;
		Bitmap bitmap = (Bitmap) cache.get(key);
		if (bitmap == null || bitmap.isRecycled()) {
			// The unscaled original is cached as well, through getBitmap.
			bitmap = Bitmap.createScaledBitmap(getBitmap(res, resId), width, height, true);
			cache.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * Recycles and forgets every cached bitmap.
	 */
	public synchronized void clear() {
		for (Iterator it = cache.values().iterator(); it.hasNext();) {
			Bitmap bitmap = (Bitmap) it.next();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		cache.clear();
	}
}
