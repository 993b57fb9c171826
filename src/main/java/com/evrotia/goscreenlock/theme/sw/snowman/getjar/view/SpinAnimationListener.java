/*
 * Animation listener for a ClockView that blocks clicks while its animation plays, then shows the
 * content panel and allows clicks again when it ends.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.view.animation.Animation;

final class SpinAnimationListener implements Animation.AnimationListener {
	final ClockView clockView;

	SpinAnimationListener(ClockView clockView) {
		this.clockView = clockView;
	}

	public final void onAnimationEnd(Animation animation) {
		this.clockView.contentPanel.show();
		this.clockView.clickEnabled = true;
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		this.clockView.clickEnabled = false;
	}
}
