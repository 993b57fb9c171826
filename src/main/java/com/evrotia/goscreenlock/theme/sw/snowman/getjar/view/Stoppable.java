/*
 * Contract for an object that can be told to dismiss.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

public interface Stoppable {

	public void dismiss();
}
