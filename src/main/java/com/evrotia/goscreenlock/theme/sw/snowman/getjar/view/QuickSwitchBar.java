/*
 * Builds a horizontal row of five image buttons for wifi, mobile data, ringer, flashlight and
 * brightness, and drives them through broadcasts. A tap sends a numeric code as the int extra
 * "switch_state" and updates the button at once. SwitchStateReceiver then overwrites the shown
 * state with the status the system reports. The constructor registers the receivers and release
 * removes them, while onRefresh and release start and stop FlashlightOpenService. The flag and
 * button fields are package-visible so the receivers can write them.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.SwitchActionNames;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler.FlashlightOpenService;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;

public final class QuickSwitchBar extends LinearLayout implements View.OnClickListener, Refreshable,
          Stoppable, Releasable {

     ImageView wifiButton;

     ImageView apnButton;

     ImageView ringerButton;

     ImageView flashButton;

     ImageView brightnessButton;

     /**
      * True when the wifi button shows on (alpha 255). onClick flips it, and SwitchStateReceiver
      * sets it from status 1.
      */
     boolean wifiOn;

     boolean apnOn;

     /**
      * Ringer state as shown: 0 silent (no_bell), 1 vibrate, 2 bell.
      */
     int ringerMode;

     /**
      * Brightness drawables in order. Index i matches status i from SwitchStateReceiver, and taps
      * step through them, wrapping from the last back to the first.
      */
     int[] brightnessIcons = {R.drawable.brightness_auto, R.drawable.brightness_low,
               R.drawable.brightness_half, R.drawable.brightness_all};

     /**
      * Holds the drawable id from brightnessIcons that is shown. It starts at 0, which matches
      * no icon, so taps do nothing until a state broadcast sets it.
      */
     int brightnessIcon;

     boolean flashOn;

     public QuickSwitchBar(Context context) {
          super(context);
          setOrientation(LinearLayout.HORIZONTAL);
          setGravity(Gravity.CENTER_VERTICAL);

          wifiButton = new ImageView(context);
          wifiButton.setImageResource(R.drawable.wifi_on);
          // Alpha 92 marks a switch as off and 255 as on; every toggle here and in
          // SwitchStateReceiver uses only these two values.
          wifiButton.setAlpha(92);
          wifiButton.setOnClickListener(this);

          apnButton = new ImageView(context);
          apnButton.setImageResource(R.drawable.apn_on);
          apnButton.setAlpha(92);
          apnButton.setOnClickListener(this);

          ringerButton = new ImageView(context);
          ringerButton.setImageResource(R.drawable.vibrate);
          ringerButton.setOnClickListener(this);

          flashButton = new ImageView(context);
          flashButton.setImageResource(R.drawable.flashlight_on);
          flashButton.setAlpha(92);
          // Only devices that report a camera flash get a click listener, so on others the flash
          // button stays dim and does nothing when tapped.
          if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
               flashButton.setOnClickListener(this);
          }

          brightnessButton = new ImageView(context);
          brightnessButton.setImageResource(R.drawable.brightness_half);
          brightnessButton.setOnClickListener(this);

          addButton(wifiButton);
          addButton(apnButton);
          addButton(ringerButton);
          addButton(flashButton);
          addButton(brightnessButton);

          // About 200 ms after construction, InitRunnable sends state code 0 through
          // broadcastSwitchState.
          postDelayed(new InitRunnable(this), 200);

          // Receivers are registered on the constructor's context. release unregisters them, so
          // it must run at most once per instance.
          registerReceivers(context);
     }

     /**
      * Each button gets a scaled 50 by 50 size and weight 1, so spare width in the row is split
      * evenly among them. A null button is skipped.
      */
     private void addButton(ImageView button) {
          if (button != null) {
               LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                         ImageUtils.scaleX(50), ImageUtils.scaleY(50), 1);
               button.setLayoutParams(lp);
               addView(button);
          }
     }

     /**
      * Sends one broadcast on the theme's switch action without waiting for a reply. Codes used in
      * this class: 0 from InitRunnable, 1 wifi, 2 mobile data, 3 ringer, 5 flashlight, 6
      * brightness. Results come back only through the registered receivers.
      */
     void broadcastSwitchState(int state) {
          Intent intent = new Intent("com.evrotia.goscreenlock.theme.sw.snowman.getjar.switch");
          Bundle bundle = new Bundle();
          bundle.putInt("switch_state", state);
          intent.putExtras(bundle);
          getContext().sendBroadcast(intent);
     }

     /**
      * Registers three receivers: SwitchStateReceiver for every action in
      * SwitchActionNames.CHANGE_ACTIONS, FailureReceiver for the four failed-change actions, and
      * ClickableReceiver for the four failed-clickable actions. The fields keep the same objects
      * so release can unregister them.
      */
     private void registerReceivers(Context context) {
          IntentFilter filter = new IntentFilter();
          for (int i = 0, len = SwitchActionNames.CHANGE_ACTIONS.length; i < len; ++i) {
               filter.addAction(SwitchActionNames.CHANGE_ACTIONS[i]);
          }
          switchReceiver = new SwitchStateReceiver(this);
          context.registerReceiver(switchReceiver, filter);

          IntentFilter filter1 = new IntentFilter();
          filter1.addAction("urban_failed_wifi_change");
          filter1.addAction("urban_failed_apn_change");
          filter1.addAction("urban_failed_bluth_change");
          filter1.addAction("urban_failed_ring_change");

          Intent intent = new Intent();
          failureReceiver = new FailureReceiver(this, intent);
          context.registerReceiver(failureReceiver, filter1);

          IntentFilter filter2 = new IntentFilter();
          filter2.addAction("urban_failed_wifi_clickable");
          filter2.addAction("urban_failed_apn_clickable");
          filter2.addAction("urban_failed_bluth_clickable");
          filter2.addAction("urban_failed_ring_clickable");
          clickableReceiver = new ClickableReceiver(this);
          context.registerReceiver(clickableReceiver, filter2);
     }

     private BroadcastReceiver clickableReceiver;

     private BroadcastReceiver failureReceiver;

     private BroadcastReceiver switchReceiver;

     /**
      * Compares the tapped view by identity with the button fields. Each branch sends its
      * broadcast before it changes the local flag and image, so the button may briefly show a
      * state that a later status broadcast corrects.
      */
     @Override
     public final void onClick(View view) {
          if (view == wifiButton) {
               broadcastSwitchState(1);
               wifiOn = !wifiOn;
               if (wifiOn) {
                    wifiButton.setAlpha(255);
               } else {
                    wifiButton.setAlpha(92);
               }
          } else if (view == apnButton) {
               broadcastSwitchState(2);
               apnOn = !apnOn;
               if (apnOn) {
                    apnButton.setAlpha(255);
               } else {
                    apnButton.setAlpha(92);
               }
          } else if (view == flashButton) {
               broadcastSwitchState(5);
               flashOn = !flashOn;
               if (flashOn) {
                    flashButton.setAlpha(255);
               } else {
                    flashButton.setAlpha(92);
               }
          } else if (view == ringerButton) {
               broadcastSwitchState(3);
               // Example: silent (0) becomes bell (2); bell becomes vibrate (1), with a double
               // vibration as feedback; vibrate becomes silent. For any other value, only the
               // broadcast is sent.
               if (ringerMode == 0) {
                    ringerMode = 2;
                    ringerButton.setImageResource(R.drawable.bell);
               } else if (ringerMode == 1) {
                    ringerMode = 0;
                    ringerButton.setImageResource(R.drawable.no_bell);
               } else if (ringerMode == 2) {
                    ringerMode = 1;
                    ringerButton.setImageResource(R.drawable.vibrate);
                    CommonUtils.vibrateTwice(getContext());
               }
          } else if (view == brightnessButton) {
               broadcastSwitchState(6);
               // Steps auto, low, half, full and back to auto. If brightnessIcon holds none of the
               // four ids, as before the first status broadcast, only the broadcast is sent.
               if (brightnessIcon == brightnessIcons[0]) {
                    brightnessIcon = brightnessIcons[1];
                    brightnessButton.setImageResource(brightnessIcons[1]);
               } else if (brightnessIcon == brightnessIcons[1]) {
                    brightnessIcon = brightnessIcons[2];
                    brightnessButton.setImageResource(brightnessIcons[2]);
               } else if (brightnessIcon == brightnessIcons[2]) {
                    brightnessIcon = brightnessIcons[3];
                    brightnessButton.setImageResource(brightnessIcons[3]);
               } else if (brightnessIcon == brightnessIcons[3]) {
                    brightnessIcon = brightnessIcons[0];
                    brightnessButton.setImageResource(brightnessIcons[0]);
               }
          }
     }

     /**
      * Unregisters the three receivers and stops FlashlightOpenService. On a second call Android
      * would throw IllegalArgumentException for the already unregistered receivers.
      */
     @Override
     public final void release() {
          getContext().unregisterReceiver(switchReceiver);
          getContext().unregisterReceiver(failureReceiver);
          getContext().unregisterReceiver(clickableReceiver);
          Intent intent = new Intent();
          intent.setClass(getContext(), FlashlightOpenService.class);
          getContext().stopService(intent);
     }

     /**
      * Asks for FlashlightOpenService on each refresh; starting a service that is already running
      * only delivers another start request to it.
      */
     @Override
     public final void onRefresh() {
          Intent intent = new Intent();
          intent.setClass(getContext(), FlashlightOpenService.class);
          getContext().startService(intent);
     }

     /**
      * Turns the flashlight off when leaving. If flashOn is true, it sends toggle code 5, flashOn
      * becomes false and the button drops to alpha 92. If the flash is already off, nothing is
      * sent.
      */
     @Override
     public final void dismiss() {
          if (flashOn) {
               broadcastSwitchState(5);
               flashOn = !flashOn;
               if (flashOn) {
                    flashButton.setAlpha(255);
               } else {
                    flashButton.setAlpha(92);
               }
          }
     }
}
