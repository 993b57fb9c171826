package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

/**
 * Leaves a page shown over the clock.
 */
public interface Navigator {
	public void goBack();
}
