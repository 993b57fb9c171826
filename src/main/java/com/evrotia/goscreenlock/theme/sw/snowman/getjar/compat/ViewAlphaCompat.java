package com.evrotia.goscreenlock.theme.sw.snowman.getjar.compat;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View.setAlpha from API 11; before that a zero-length alpha animation that stays after it ends.
 */
public final class ViewAlphaCompat {
	public static void setAlpha(View view, float alpha) {
		if (Build.VERSION.SDK_INT >= 11) {
			view.setAlpha(alpha);
		} else {
			// The animation starts and ends at the same alpha, so nothing visibly fades.
			// Fill-after keeps that alpha once the zero-length run ends. Any later animation
			// started on the view replaces it.
			AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
			anim.setDuration(0);
			anim.setFillAfter(true);
			view.startAnimation(anim);
		}
	}
}
