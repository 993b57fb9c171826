/*
 * Device-admin receiver with no overrides, so every admin callback keeps DeviceAdminReceiver's
 * default behavior.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.app.admin.DeviceAdminReceiver;

public class LockScreenReceiver extends DeviceAdminReceiver {

}
