/*
 * Callback contract that is passed a Bundle as its argument.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.os.Bundle;

public interface BundleListener {
	public void onBundle(Bundle bundle);
}
