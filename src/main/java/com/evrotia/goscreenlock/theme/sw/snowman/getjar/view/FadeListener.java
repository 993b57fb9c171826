/*
 * When a fade animation ends, pins the faded view's alpha at zero through ViewAlphaCompat and
 * invalidates the owning RootView so it redraws with the view hidden.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.view.View;
import android.view.animation.Animation;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.compat.ViewAlphaCompat;

/**
 * Keeps the layer that RootView.crossFade faded out transparent once its fade ends.
 */
final class FadeListener implements Animation.AnimationListener {
	final RootView owner;
	final View view;

	FadeListener(RootView rootView, View view) {
		this.owner = rootView;
		this.view = view;
	}

	public final void onAnimationEnd(Animation animation) {
		ViewAlphaCompat.setAlpha(view, 0f);
		owner.invalidate();
	}

	/**
	 * Nothing is needed when the fade starts or repeats.
	 */
	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
