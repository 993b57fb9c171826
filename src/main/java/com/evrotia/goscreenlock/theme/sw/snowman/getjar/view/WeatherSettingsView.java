/*
 * Builds a weather settings screen with back and reset buttons, a location label, an auto-locate
 * versus manual-select pair, and a Fahrenheit versus Celsius pair. Each pair shows the chosen side
 * in opaque white and the other at half alpha. The constructor loads the temperature unit and
 * location mode from WeatherPrefs and shows them. onClick changes them and writes them back
 * through setAutoLocate and applyTempUnit, which also sets RootView.isCelsius and notifies the
 * listener given to setListener. onBundle shows the city name carried in a bundle.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.AddChinaCityActivity;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.AddCityActivity;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherPrefs;

import java.util.Locale;

public final class WeatherSettingsView extends FrameLayout implements View.OnClickListener,
          BundleHandler, Stoppable, BundleListener {

     private ImageView resetButton;

     /**
      * Used only by the back button to leave this screen.
      */
     private Navigator navigator;

     // 0 = follow the locale, 1 = Fahrenheit, 2 = Celsius
     private int tempUnit;

     private TextView fahrenheitText;

     private TextView celsiusText;

     private TextView locationText;

     private TextView manualSelectText;

     private TextView autoLocateText;

     /**
      * True while auto-locate is selected. It is mirrored to WeatherPrefs' location mode as 1 or 0
      * by setAutoLocate.
      */
     boolean autoLocate = true;

     private ImageView backButton;

     public WeatherSettingsView(Context context, Navigator navigator) {
          super(context);

          TextView settingTitle = new TextView(context);
          settingTitle.setTextColor(0xffffffff);
          settingTitle.setText("Settings");
          settingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageUtils.scaleX(36));
          settingTitle.setTypeface(ClockView.typeface);
          // Every size and margin passes through ImageUtils.scaleX or scaleY, so positions are
          // written as fixed numbers that get scaled to the screen.
          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
          lp.topMargin = ImageUtils.scaleY(45);
          addView(settingTitle, lp);

          backButton = new ImageView(context);
          backButton.setImageResource(R.drawable.previous_selected);
          backButton.setOnClickListener(this);
          lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.LEFT | Gravity.TOP);
          lp.topMargin = ImageUtils.scaleY(30);
          lp.leftMargin = ImageUtils.scaleX(20);
          addView(backButton, lp);

          resetButton = new ImageView(context);
          resetButton.setImageResource(R.drawable.reset_selected);
          resetButton.setOnClickListener(this);
          lp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
          lp.topMargin = ImageUtils.scaleY(30);
          lp.rightMargin = ImageUtils.scaleX(20);
          addView(resetButton, lp);

          locationText = new TextView(context);
          locationText.setTextColor(0xffffffff);
          locationText.setText("Location : N/A");
          locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageUtils.scaleX(36));
          locationText.setSingleLine(true);
          // A fixed scaled width, a single line and an end ellipsis keep a long city name from
          // widening the label.
          locationText.setWidth(ImageUtils.scaleX(380));
          locationText.setEllipsize(TextUtils.TruncateAt.END);
          locationText.setTypeface(ClockView.typeface);
          lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.LEFT | Gravity.BOTTOM);
          // locationText is anchored by a bottom margin while the controls use top margins, so its
          // position depends on the frame's height.
          lp.bottomMargin = ImageUtils.scaleY(854);
          lp.leftMargin = ImageUtils.scaleX(110);
          addView(locationText, lp);

          ImageView divider = new ImageView(context);
          divider.setImageResource(R.drawable.divider);
          lp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
          lp.topMargin = ImageUtils.scaleY(464);
          addView(divider, lp);

          autoLocateText = new TextView(context);
          autoLocateText.setTextColor(0xffffffff);
          autoLocateText.setText("Auto-locate");
          autoLocateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageUtils.scaleX(28));
          autoLocateText.setTypeface(ClockView.typeface);
          autoLocateText.setOnClickListener(this);
          lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.LEFT | Gravity.TOP);
          lp.topMargin = ImageUtils.scaleY(502);
          lp.leftMargin = ImageUtils.scaleX(110);
          addView(autoLocateText, lp);

          manualSelectText = new TextView(context);
          manualSelectText.setTextColor(0x80ffffff);
          manualSelectText.setText("Manually select");
          manualSelectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageUtils.scaleX(28));
          manualSelectText.setTypeface(ClockView.typeface);
          manualSelectText.setOnClickListener(this);
          lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.TOP);
          lp.topMargin = ImageUtils.scaleY(502);
          lp.rightMargin = ImageUtils.scaleX(110);
          addView(manualSelectText, lp);

          TextView temperatureTitle = new TextView(context);
          temperatureTitle.setTextColor(0xffffffff);
          temperatureTitle.setText("Temperature scale");
          temperatureTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageUtils.scaleX(36));
          temperatureTitle.setTypeface(ClockView.typeface);
          lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.LEFT | Gravity.BOTTOM);
          lp.bottomMargin = ImageUtils.scaleY(565);
          lp.leftMargin = ImageUtils.scaleX(110);
          addView(temperatureTitle, lp);

          divider = new ImageView(context);
          divider.setImageResource(R.drawable.divider);
          lp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
          lp.topMargin = ImageUtils.scaleY(753);
          addView(divider, lp);

          fahrenheitText = new TextView(context);
          fahrenheitText.setTextColor(0xffffffff);
          fahrenheitText.setText("\u00b0F");
          fahrenheitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageUtils.scaleX(28));
          fahrenheitText.setTypeface(ClockView.typeface);
          fahrenheitText.setOnClickListener(this);
          lp = new FrameLayout.LayoutParams(ImageUtils.scaleY(60), ImageUtils.scaleY(60),
                    Gravity.LEFT | Gravity.TOP);
          lp.topMargin = ImageUtils.scaleY(791);
          lp.leftMargin = ImageUtils.scaleX(110);
          addView(fahrenheitText, lp);

          celsiusText = new TextView(context);
          celsiusText.setTextColor(0x80ffffff);
          celsiusText.setText("\u00b0C");
          celsiusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageUtils.scaleX(28));
          celsiusText.setTypeface(ClockView.typeface);
          celsiusText.setOnClickListener(this);
          lp = new FrameLayout.LayoutParams(ImageUtils.scaleY(60), ImageUtils.scaleY(60),
                    Gravity.RIGHT | Gravity.TOP);
          lp.topMargin = ImageUtils.scaleY(791);
          lp.rightMargin = ImageUtils.scaleX(110);
          addView(celsiusText, lp);

          this.navigator = navigator;
          // The stored scale choice is read from WeatherPrefs' temperature unit, using the 0/1/2
          // meaning given on tempUnit.
          tempUnit = WeatherPrefs.getTemperatureUnit(context);

          // Stored choices 1 and 2 only set the colours here and leave RootView.isCelsius and the
          // pref untouched. Choice 0 goes through applyTempUnit, which resolves it by language,
          // sets isCelsius and writes 0 back. The listener is still null at this point, so no
          // callback fires.
          if (tempUnit == 1) {
               fahrenheitText.setTextColor(0xffffffff);
               celsiusText.setTextColor(0x80ffffff);
          } else if (tempUnit == 2) {
               fahrenheitText.setTextColor(0x80ffffff);
               celsiusText.setTextColor(0xffffffff);
          } else {
               applyTempUnit();
          }

          // Reads location mode 1 as auto-locate and any other value as manual. setAutoLocate then
          // writes it back as 1 or 0, so a stored value such as 2 becomes 0.
          autoLocate = WeatherPrefs.getLocationMode(getContext()) == 1;
          setAutoLocate(autoLocate);
     }

     /**
      * Each check is a separate if, but a view matches at most one of them, so one tap takes one
      * path.
      */
     @Override
     public final void onClick(View view) {
          if (view == backButton) {
               navigator.goBack();
          }
          // Switching from manual to auto clears the shown city and sets display mode 1 before
          // selecting auto-locate. Tapping it while already in auto mode only rewrites the
          // location mode.
          if (view == autoLocateText) {
               if (!autoLocate) {
                    locationText.setText("Location : N/A");
                    WeatherPrefs.setDisplayMode(getContext(), 1);
               }

               setAutoLocate(true);
          }
          if (view == manualSelectText) {
               // Manual select sets display mode -1, opens the city picker and marks manual mode
               // at once, before any city is chosen.
               WeatherPrefs.setDisplayMode(getContext(), -1);

               Intent intent;
               // A locale that CommonUtils.isChineseLocale accepts opens AddChinaCityActivity; all
               // others open AddCityActivity.
               if (!CommonUtils.isChineseLocale(getContext())) {
                    intent = new Intent(getContext(), AddCityActivity.class);
               } else {
                    intent = new Intent(getContext(), AddChinaCityActivity.class);
               }
               // The intent carries FLAG_ACTIVITY_NEW_TASK and is handed to
               // CommonUtils.sendUnlockBroadcast instead of being started directly from this view.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               CommonUtils.sendUnlockBroadcast(getContext(), null, null, intent);

               setAutoLocate(false);
          }
          // A unit tap acts only when it changes the unit, so tapping the selected unit neither
          // rewrites the pref nor notifies the listener.
          if (view == fahrenheitText && tempUnit != 1) {
               tempUnit = 1;
               applyTempUnit();
          }
          if (view == celsiusText && tempUnit != 2) {
               tempUnit = 2;
               applyTempUnit();
          }

          if (view == resetButton) {
               // Spins the reset icon one full turn counter-clockwise about its centre over 800
               // ms, slowing toward the end; fill-after keeps the final rotation.
               RotateAnimation anim_r1 = new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF,
                         .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
               anim_r1.setDuration(800);
               anim_r1.setFillAfter(true);
               anim_r1.setInterpolator(new DecelerateInterpolator());
               resetButton.startAnimation(anim_r1);

               // Reset returns the unit to following the locale and restores auto-locate, setting
               // display mode 1 if manual mode was on. It also clears the city label and asks
               // RootView to refresh the weather.
               tempUnit = 0;
               applyTempUnit();

               if (!autoLocate) {
                    WeatherPrefs.setDisplayMode(getContext(), 1);
               }
               setAutoLocate(true);
               locationText.setText("Location : N/A");
               RootView.reflushWeatherInfo(getContext(), true, true);
          }

     }

     /**
      * Sets the field, swaps which of the two labels is opaque, and stores the mode as 1 for auto
      * or 0 for manual. Every change to autoLocate passes through here, so the field and the pref
      * stay in step.
      */
     private void setAutoLocate(boolean autoLocate) {
          this.autoLocate = autoLocate;

          if (autoLocate) {
               autoLocateText.setTextColor(0xffffffff);
               manualSelectText.setTextColor(0x80ffffff);
          } else {
               autoLocateText.setTextColor(0x80ffffff);
               manualSelectText.setTextColor(0xffffffff);
          }
          WeatherPrefs.setLocationMode(getContext(), this.autoLocate ? 1 : 0);
     }

     /**
      * Resolves tempUnit to a scale, colours the labels, sets the shared RootView.isCelsius,
      * stores tempUnit and notifies the listener. Example: tempUnit 0 with the default language
      * "en", for any English locale, gives Fahrenheit; with "de" it gives Celsius. The stored
      * value stays 0, so the choice keeps following the locale.
      */
     private void applyTempUnit() {

          if (tempUnit == 1) {
               fahrenheitText.setTextColor(0xffffffff);
               celsiusText.setTextColor(0x80ffffff);
               RootView.isCelsius = false;
          } else if (tempUnit == 2) {
               fahrenheitText.setTextColor(0x80ffffff);
               celsiusText.setTextColor(0xffffffff);
               RootView.isCelsius = true;
          } else {

               if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
                    fahrenheitText.setTextColor(0xffffffff);
                    celsiusText.setTextColor(0x80ffffff);
                    RootView.isCelsius = false;
               } else {
                    fahrenheitText.setTextColor(0x80ffffff);
                    celsiusText.setTextColor(0xffffffff);
                    RootView.isCelsius = true;
               }
          }
          WeatherPrefs.setTemperatureUnit(getContext(), tempUnit);

          if (listener != null) {
               listener.onTemperatureUnitChanged();
          }
     }

     /**
      * Receives onTemperatureUnitChanged after each applyTempUnit call. It stays null until
      * setListener is called, and while it is null no callback is made.
      */
     private ActionCallback listener;

     public final void setListener(ActionCallback listener) {
          this.listener = listener;
     }

     @Override
     public final void handleBundle(Bundle bundle) {

     }

     /**
      * Shows the "cityname" string from the bundle. If the key is absent, getString returns null
      * and the label reads "Location : null".
      */
     @Override
     public final void onBundle(Bundle bundle) {
          String cityname = bundle.getString("cityname");
          locationText.setText("Location : " + cityname);
     }

     /**
      * Clears any animation set on this frame when the screen is dismissed.
      */
     @Override
     public final void dismiss() {
          clearAnimation();
     }
}
