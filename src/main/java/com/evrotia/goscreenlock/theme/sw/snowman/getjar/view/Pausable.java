/*
 * Contract for an object that can be told to pause.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

public interface Pausable {

	public void pause();
}
