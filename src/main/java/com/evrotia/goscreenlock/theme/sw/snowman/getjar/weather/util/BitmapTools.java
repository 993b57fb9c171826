package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.graphics.Bitmap;

/**
 * Makes the blurred copy of a background that RootView shows behind the open panel.
 */
public final class BitmapTools {
	/**
	 * The window is 2 * 6 + 1 = 13 pixels where it fits. It shrinks at the edges, for example to 7
	 * pixels at index 0.
	 */
	private static final int RADIUS = 6;

	/**
	 * A new blurred bitmap (two box-blur passes each way), or null for a null source.
	 */
	public static Bitmap process(Bitmap src) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			// The first call runs along rows: h lines of w pixels, step 1, with rows w apart. The
			// second runs along columns: w lines of h pixels, step w.
			blur(pixels, h, w, 1, w);
			blur(pixels, w, h, w, 1);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each pixel with its RADIUS neighbours on each side along every line.
	 */
	private static void blur(int[] p, int lines, int len, int step, int lineStep) {
		// Each line's averages go into out first, so every sum reads only values this pass has not
		// yet changed.
		int[] out = new int[len];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
					int c = p[base + k * step];
					// The unsigned shift keeps alpha in 0-255. The other channels are masked after
					// a signed shift.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				// Each channel's average is at most 255, so the packed fields do not overlap.
				// Integer division truncates.
				out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
			for (int i = 0; i < len; i++) {
				p[base + i * step] = out[i];
			}
		}
	}
}
