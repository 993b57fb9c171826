/*
 * Timing curve whose output starts at 1, falls to 0 by input 0.25 along a reversed deceleration,
 * then bounces from 0 up to 1.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class BounceDecelerateInterpolator implements Interpolator {
	Interpolator bouncer = new BounceInterpolator();
	Interpolator decelerator = new DecelerateInterpolator();

	// First quarter moves back out, the remaining three quarters bounce in
	public final float getInterpolation(float input) {
		// Scaling by 4 splits the range: input 0.5 becomes 2, so the bouncer gets (2 - 1) / 3 =
		// 1/3.
		input *= 4.0F;
		if (input < 1.0F)
			return 1.0F - this.decelerator.getInterpolation(input);
		return this.bouncer.getInterpolation((input - 1.0F) / 3.0F);
	}
}
