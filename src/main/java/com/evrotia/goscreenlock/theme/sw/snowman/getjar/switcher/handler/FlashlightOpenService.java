/*
 * Background service that, when created, fetches several switch handlers from SwitchFactory,
 * places a 1x1 black FlashTorchSurface in a system-alert overlay window, and listens for the app's
 * switch action through a FlashReceiver. On destroy it undoes this in order: it unregisters the
 * receiver, releases each held handler plus handlers 1 and 10, stops the torch, removes the
 * overlay, and finally kills its own process.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Keeps a 1x1 torch surface in an overlay window and releases the switches on destroy.
 */
public class FlashlightOpenService extends Service {

  /**
   * Reset to false in onDestroy.
   */
  public static boolean running = false;

  WindowManager.LayoutParams windowManagerParams;
  FlashTorchSurface flashTorchSurface;
  
  BroadcastReceiver flashBroadcastReceiver;

  private WindowManager windowManager;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
  
  SwitchHandler flashlightHandler; 
  SwitchHandler sdMountHandler;
  SwitchHandler brightnessHandler;
  SwitchHandler ringerHandler;
  SwitchHandler bluetoothHandler;
  @Override
  public void onCreate() {
    super.onCreate();
    // Ids map to handler classes in SwitchFactory: 20 flashlight, 21 SD mount, 5 ringer, 15
    // Bluetooth and 14 brightness. The factory caches by id, so these are the same instances that
    // other callers of getSwitch(context, id) receive.
    flashlightHandler = 
      SwitchFactory.getInstance()
        .getSwitch(FlashlightOpenService.this, 20);
    sdMountHandler = 
      SwitchFactory.getInstance().
        getSwitch(FlashlightOpenService.this, 21);
    
    ringerHandler =  
      SwitchFactory.getInstance().
        getSwitch(FlashlightOpenService.this, 5);    
    bluetoothHandler = SwitchFactory.getInstance().getSwitch(
        this, 15);
    brightnessHandler = 
      SwitchFactory.getInstance().getSwitch(this, 14);
    
    windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    // Camera preview needs a real surface, so the view is attached to a window below. Until
    // surfaceCreated fires, startTorch only records the request.
    flashTorchSurface = new FlashTorchSurface(this);
    flashTorchSurface.setBackgroundColor(Color.BLACK);
    windowManagerParams = new WindowManager.LayoutParams();    
    // A system alert window needs overlay permission, so addView throws
    // without it.
    windowManagerParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    windowManagerParams.format = PixelFormat.RGBA_8888;
    // The window is one pixel in the top-right corner. FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL
    // let key and touch input go to other windows.
    windowManagerParams.width = 1;
    windowManagerParams.height = 1;
    windowManagerParams.gravity = Gravity.TOP | Gravity.RIGHT;
    windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    windowManager.addView(flashTorchSurface, windowManagerParams);
    
    IntentFilter intentFilter = new IntentFilter();
    // FlashReceiver handles only this one custom action.
    intentFilter.addAction("com.evrotia.goscreenlock.theme.sw.snowman.getjar.switch");
    flashBroadcastReceiver = new FlashReceiver(this);
    registerReceiver(flashBroadcastReceiver, intentFilter);
  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
  }


  @Override
  public void onDestroy() {
    // Unregistering first stops new switch broadcasts from arriving while handlers are being
    // released.
    unregisterReceiver(flashBroadcastReceiver);
    
    running = false;
    // Exceptions from any release are swallowed, and one failure skips every release after it in
    // this block.
    try {
      if (flashlightHandler != null) {
        flashlightHandler.release();
      }

      if (sdMountHandler != null) {
        sdMountHandler.release();
      }
      
      if (ringerHandler != null) {
        ringerHandler.release();
      }
      
      if (bluetoothHandler != null) {
        bluetoothHandler.release();
      }
      
      if (brightnessHandler != null) {
        brightnessHandler.release();
      }
      // The Wi-Fi and mobile-data handlers FlashReceiver takes from the factory.
      SwitchFactory.getInstance().getSwitch(this, 1).release();
      SwitchFactory.getInstance().getSwitch(this, 10).release();
    } catch (Exception e) {
    }
    
    try {
      // The torch is turned off before the view leaves the window.
      flashTorchSurface.stopTorch();
      windowManager.removeView(flashTorchSurface);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    super.onDestroy();
    // Ending the process also discards the SwitchFactory singleton and its cached handlers.
    android.os.Process.killProcess(android.os.Process.myPid());
  }

}
