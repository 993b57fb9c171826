/*
 * Process-wide singleton that maps numeric switch ids to SwitchHandler instances and caches each
 * one. Repeated requests for an id therefore return the same handler, along with any receivers it
 * registered. Two separate caches are kept, selected by the alternate flag. Handlers are built
 * with the application context, so they are not tied to the caller's activity or service lifetime.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.Context;
import android.util.SparseArray;

public final class SwitchFactory {

  private SparseArray switchCache = new SparseArray();
  private SparseArray alternateSwitchCache = new SparseArray();
  private static SwitchFactory instance;

  private SwitchFactory() {

  }

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public synchronized static SwitchFactory getInstance() {
    if (instance == null) {
      instance = new SwitchFactory();
    }
    return instance;
  }

  public final SwitchHandler getSwitch(Context context, int switchId){
    return getSwitch(context, switchId, false);
  }

  /**
   * Entries are stored under result.getSwitchId() rather than switchId. A later cache hit
   * therefore needs the handler to report the same id it was requested with, as AirplaneModeSwitch
   * (19), TimeoutSwitch (2) and VibrateSwitch (6) do.
   */
  public final SwitchHandler getSwitch(Context context, int switchId, boolean alternate) {
    SwitchHandler result = null;
    if (alternate) {
      result = (SwitchHandler) alternateSwitchCache.get(switchId);
    } else {
      result = (SwitchHandler) switchCache.get(switchId);
    }

    // With no context nothing can be constructed, so a cache miss gets a NullSwitch. It goes into
    // the main cache even when alternate is true.
    if(context == null) {
      if(result == null) {
        result = new NullSwitch();
        switchCache.put(result.getSwitchId(), result);
      }
      return result;
    }

    Context applicationContext = context.getApplicationContext();

    if (result == null) {
      switch (switchId) {
        case 1:
          result = new WifiSwitchHandler(applicationContext);
          break;
        case 2:
          result = new TimeoutSwitch(applicationContext);
          break;
        case 3:
        // These ids have no handler here: like unknown ids, they get a NullSwitch.
        case 4:
        case 7:
        case 9:
        case 13:
        case 16:
          result = new NullSwitch();
          break;
        case 5:
          result = new RingerSwitch(applicationContext);
          break;
        case 6:
          result = new VibrateSwitch(applicationContext);
          break;
        case 10:
          result = new GprsSwitch(applicationContext);
          break;
        case 11:
          result = new RotationSwitchHandler(applicationContext);
          break;
        case 12:
          result = new SyncSwitchHandler(applicationContext);
          break;
        case 14:
          result = new BrightnessSwitchHandler(applicationContext);
          break;
        case 15:
          result = new BluetoothSwitchHandler(applicationContext);
          break;
        case 17:
          result = new LockScreenSwitch(applicationContext);
          break;
        case 18:
          result = new BatterySwitch(applicationContext);
          break;
        case 19:
          result = new AirplaneModeSwitch(applicationContext);
          break;
        case 20:
          // Only this handler receives the alternate flag. For every other id, the alternate cache
          // just holds a second, independent instance.
          result = new FlashlightSwitch(applicationContext, alternate);
          break;
        case 21:
          result = new SdMountSwitch(applicationContext);
          break;
        default:
          result = new NullSwitch();
          break;
      }
      if (alternate) {
        alternateSwitchCache.put(result.getSwitchId(), result);
      } else {
        switchCache.put(result.getSwitchId(), result);
      }
    }
    return result;
  }

}
