package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

/**
 * Told when the weather settings change the temperature scale.
 */
public interface ActionCallback {
	/**
	 * Implementers redraw the temperatures already on screen, as ClockView does.
	 */
	public void onTemperatureUnitChanged();
}
