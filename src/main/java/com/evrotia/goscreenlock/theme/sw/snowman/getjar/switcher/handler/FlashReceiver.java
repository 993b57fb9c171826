/*
 * Sends each switch request from the bar to a handler, either one held by FlashlightOpenService or
 * one made by SwitchFactory.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * FlashlightOpenService's receiver of the bar's "...getjar.switch" broadcasts. "switch_state" 0 asks
 * every handler for its state; 1 toggles Wi-Fi, 2 mobile data, 3 the ringer, 5 the torch and 6 the
 * brightness.
 */
final class FlashReceiver extends BroadcastReceiver {

  final FlashlightOpenService service;

  FlashReceiver(FlashlightOpenService service) {
    this.service = service;
    // Hands the service's surface to FlashlightSwitch's static field as soon as the receiver is
    // built, so the torch switch has something to light.
    FlashlightSwitch.surface = service.flashTorchSurface;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    SwitchFactory factory = SwitchFactory.getInstance();
    // A missing extra reads as -1. Like 4 or any other unmatched value, it does nothing.
    switch (intent.getIntExtra("switch_state", -1)) {
      case 0:
        // Ids 1 and 10 are the factory's Wi-Fi and mobile data handlers. The service's handler
        // fields may be null, and the loop skips those.
        SwitchHandler[] handlers = { factory.getSwitch(service, 1), factory.getSwitch(service, 10),
            service.flashlightHandler, service.sdMountHandler, service.ringerHandler,
            service.bluetoothHandler, service.brightnessHandler };
        for (SwitchHandler handler : handlers) {
          if (handler != null) {
            handler.broadcastState();
          }
        }
        break;
      case 1:
        factory.getSwitch(service, 1).toggle();
        break;
      case 2:
        factory.getSwitch(service, 10).toggle();
        break;
      case 3:
        service.ringerHandler.toggle();
        break;
      case 5:
        service.flashlightHandler.toggle();
        break;
      case 6:
        service.brightnessHandler.toggle();
        break;
    }
  }
}
