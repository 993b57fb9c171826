/*
 * Declares no methods; SwitchBroacastReceiver holds a reference of this type.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher;

public interface SwitchCallback {

}
