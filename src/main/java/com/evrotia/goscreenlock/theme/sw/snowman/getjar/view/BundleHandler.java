/*
 * Contract for an object that processes a Bundle handed to it.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.os.Bundle;

public interface BundleHandler {
	public void handleBundle(Bundle bundle);
}
