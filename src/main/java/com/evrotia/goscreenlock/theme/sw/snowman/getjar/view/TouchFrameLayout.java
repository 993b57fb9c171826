/*
 * Frame layout that passes every touch event to ClockView.handleTouch with its owner and always
 * reports the event as consumed.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

final class TouchFrameLayout extends FrameLayout {
	final ClockView owner;

	TouchFrameLayout(ClockView clockView, Context context) {
		super(context);
		this.owner = clockView;
	}

	public final boolean onTouchEvent(MotionEvent event) {
		ClockView.handleTouch(this.owner, event);
		return true;
	}
}
