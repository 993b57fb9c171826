/*
 * Callback contract for start, stop, pause and resume events.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

public interface ActionListener {
	public void onStart();

	public void onStop();

	public void onPause();

	public void onResume();
}
