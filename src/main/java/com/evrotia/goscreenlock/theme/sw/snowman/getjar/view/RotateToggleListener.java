/*
 * Click handler that toggles a ClockView between expanded and collapsed, but only while
 * clickEnabled is true. It spins the toggle icon 225 degrees forward or back over 400 ms and holds
 * the end angle. Expanding raises the icon to full alpha and hides the collapsed view; collapsing
 * dims the icon to 92 of 255.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.view.View;
import android.view.animation.RotateAnimation;

final class RotateToggleListener implements View.OnClickListener {
	final ClockView owner;

	RotateToggleListener(ClockView clockView) {
		this.owner = clockView;
	}

	public final void onClick(View view) {
		if (this.owner.clickEnabled) {
			if (!this.owner.expanded) {
				// Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 on both axes puts the pivot
				// at the icon's center.
				RotateAnimation expandAnimation = new RotateAnimation(0.0F,
						225.0F, 1, 0.5F, 1, 0.5F);
				expandAnimation.setDuration(400L);
				expandAnimation.setFillAfter(true);
				
				this.owner.toggleIcon.startAnimation(
						expandAnimation);
				this.owner.toggleIcon.setAlpha(255);
				this.owner.expanded = true;
				ClockView.expand(this.owner);
				this.owner.collapsedView.setVisibility(View.GONE);
			} else {
				RotateAnimation collapseAnimation = new RotateAnimation(
						225.0F, 0.0F, 1, 0.5F, 1, 0.5F);
				collapseAnimation.setDuration(400L);
				collapseAnimation.setFillAfter(true);
				this.owner.toggleIcon.startAnimation(
						collapseAnimation);
				this.owner.toggleIcon.setAlpha(92);
				this.owner.expanded = false;
				this.owner.collapse();
			}
		}
	}
}
