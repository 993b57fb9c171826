/*
 * Contract for an object that can be asked to refresh.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

public interface Refreshable {

	public void onRefresh();
}
