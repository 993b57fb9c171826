/*
 * Contract for an object that can be told to release.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

public interface Releasable {

	public void release();
}
