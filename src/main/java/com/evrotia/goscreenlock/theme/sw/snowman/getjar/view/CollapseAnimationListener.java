/*
 * Collapse listener for a ClockView: while the animation runs, the content panel is hidden and
 * clicks are blocked; at the end, ClockView finishes collapsing and clicks are allowed again.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.view.animation.Animation;

final class CollapseAnimationListener implements Animation.AnimationListener {
	final ClockView owner;

	CollapseAnimationListener(ClockView clockView) {
		this.owner = clockView;
	}

	public final void onAnimationEnd(Animation animation) {
		ClockView.onCollapsed(this.owner);
		this.owner.clickEnabled = true;
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		this.owner.contentPanel.hide();
		this.owner.clickEnabled = false;
	}
}
