/*
 * Weather settings screen with two exclusive radio pairs: location source (auto-locate or a
 * manually chosen city) and temperature unit. onCreate binds each row's title and radio image and
 * loads the stored unit and location mode into fields. onResume reconciles the mode with the
 * cached city, then redraws both pairs, and each redraw writes its value back through
 * WeatherPrefs. Clicks update the fields and call the same redraw methods. Picking manual opens a
 * city picker, and the chosen city is read when the screen resumes.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.AddChinaCityActivity;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.AddCityActivity;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherPrefs;

import java.util.Locale;

public class AppThemeSetActivity extends Activity implements View.OnClickListener {
	/**
	 * 动画风格
	 */
	public enum AnimationStyle {
		RIGHT_IN, RIGHT_OUT
	}

	View autoLocateView;
	ImageView autoLocateRadio;
	boolean autoLocate = true;

	View manualSelectView;
	ImageView manualSelectRadio;
	TextView manualSelectTitle = null;
	String cityName = null;

	/**
	 * 摄氏度选择菜单整体
	 */
	View unitCView;
	/**
	 * 华氏度选择菜单整体
	 */
	View unitFView;

	/**
	 * 摄氏度选择框
	 */
	ImageView unitCRadio;
	/**
	 * 华氏度选择框
	 */
	ImageView unitFRadio;

	/**
	 * 温度单位
	 */
	private int unitType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_set);
		ImageView backView = (ImageView) findViewById(R.id.go_lock_back_title_image);
		backView.setOnClickListener(this);
		backView.setBackgroundDrawable(new TitleBarBackground());

		autoLocateView = findViewById(R.id.auto_locate);
		manualSelectView = findViewById(R.id.manually_select);
		unitCView = findViewById(R.id.unit_c);
		unitFView = findViewById(R.id.unit_f);

		// Every row layout reuses the child ids preference_title and radiobutton_img, so each
		// lookup is scoped to its row view; an activity-wide lookup would return the first row's
		// children.
		TextView autoLocateTitle = (TextView) autoLocateView.findViewById(R.id.preference_title);
		autoLocateTitle.setText(R.string.weather_city_auto);
		autoLocateRadio = (ImageView) autoLocateView.findViewById(R.id.radiobutton_img);

		// The manual row's title is not set here; setAutoLocate fills it in on resume, adding the
		// city name once one is known.
		manualSelectTitle = (TextView) manualSelectView.findViewById(R.id.preference_title);
		manualSelectRadio = (ImageView) manualSelectView.findViewById(R.id.radiobutton_img);

		TextView unitCTitle = (TextView) unitCView.findViewById(R.id.preference_title);
		unitCTitle.setText(R.string.theme_c);
		unitCRadio = (ImageView) unitCView.findViewById(R.id.radiobutton_img);

		TextView unitFTitle = (TextView) unitFView.findViewById(R.id.preference_title);
		unitFTitle.setText(R.string.theme_f);
		unitFRadio = (ImageView) unitFView.findViewById(R.id.radiobutton_img);

		unitFView.setOnClickListener(this);
		unitCView.setOnClickListener(this);
		autoLocateView.setOnClickListener(this);
		manualSelectView.setOnClickListener(this);

		// The stored temperature unit: 1 means Fahrenheit, 2
		// means Celsius, and any other value falls back to a locale-based default.
		unitType = WeatherPrefs.getTemperatureUnit(this);

		int locationMode = WeatherPrefs.getLocationMode(this);
		// A location mode of 1 means auto-locate. Any other stored value starts in manual mode.
		autoLocate = locationMode == 1;
	}

	/**
	 * Keeps the two location radios opposite, stores mode 1 for auto and 0 for manual, and
	 * relabels the manual row; the city suffix appears whenever cityName is set, even in auto
	 * mode.
	 */
	private void setAutoLocate(boolean autoLocate) {
		this.autoLocate = autoLocate;

		setRadioChecked(autoLocateRadio, autoLocate);
		setRadioChecked(manualSelectRadio, !autoLocate);

		WeatherPrefs.setLocationMode(this, !autoLocate ? 0 : 1);

		if (manualSelectTitle != null) {
			if (cityName != null) {
				manualSelectTitle.setText(getResources().getString(R.string.weather_city_setting) + " : " + cityName);
			} else {
				manualSelectTitle.setText(getResources().getString(R.string.weather_city_setting));
			}
		}
	}

	/**
	 * 刷新温度单位的Radio
	 */
	private void refreshUnitRadios() {
		// For a stored value other than 1 or 2, say 0, unitType stays 0 and the radios follow the
		// locale: language "en" shows Fahrenheit, any other shows Celsius; 0 is then written back,
		// so this default is recomputed each time.
		if (unitType == 1) {
			setRadioChecked(unitCRadio, false);
			setRadioChecked(unitFRadio, true);
		} else if (unitType == 2) {
			setRadioChecked(unitCRadio, true);
			setRadioChecked(unitFRadio, false);
		} else {
			if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
				setRadioChecked(unitCRadio, false);
				setRadioChecked(unitFRadio, true);
			} else {
				setRadioChecked(unitCRadio, true);
				setRadioChecked(unitFRadio, false);
			}
		}
		WeatherPrefs.setTemperatureUnit(this, unitType);
	}

	@Override
	protected void onResume() {
		// Manual mode falls back to auto when no city is cached or the cached city has a null
		// name, for example when the picker closes without saving a city.
		if (!autoLocate) {
			if (WeatherPrefs.getCachedCity(this) == null) {
				autoLocate = true;
				cityName = null;
			} else {
				cityName = WeatherPrefs.getCachedCity(this).getCityName();
				if (cityName == null) {
					autoLocate = true;
				}
			}
		} else {
			// In auto mode the cached name is still loaded so the manual row can show it.
			if (WeatherPrefs.getCachedCity(this) != null) {
				cityName = WeatherPrefs.getCachedCity(this).getCityName();
			}
		}
		// This runs on every resume, so returning from the city picker writes the location mode
		// again and updates the title with the newly chosen city.
		setAutoLocate(autoLocate);

		// Runs after setAutoLocate, so both preferences are written on every resume even when
		// nothing changed.
		refreshUnitRadios();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.go_lock_back_title_image:
				finish();
				break;
			case R.id.auto_locate:
				// Display mode 1 is written only on a switch from manual to auto; tapping auto
				// while already auto leaves it as stored.
				if (!autoLocate) {
					WeatherPrefs.setDisplayMode(this, 1);
				}
				setAutoLocate(true);
				break;
			case R.id.manually_select:
				// Manual mode is saved before the picker opens; the onResume check restores auto
				// if no city comes back.
				setAutoLocate(false);
				// Chinese locales get the China-specific city picker, all others the general one.
				boolean isChineseLocale = CommonUtils.isChineseLocale(this);
				if (!isChineseLocale) {
					Intent intent = new Intent(this, AddCityActivity.class);
					startActivity(intent);
				} else {
					Intent cityIntent = new Intent(this, AddChinaCityActivity.class);
					startActivity(cityIntent);
				}
				break;
			case R.id.unit_c:
				// 选中温度单位“摄氏度”
				unitType = 2;
				refreshUnitRadios();
				break;
			case R.id.unit_f:
				// 选中温度单位“华氏度”
				unitType = 1;
				refreshUnitRadios();
				break;
		}
	}

	/**
	 * No null check: the radio images must already be bound by onCreate.
	 */
	private static void setRadioChecked(ImageView radioImg, boolean checked) {
		if (checked) {
			radioImg.setImageResource(R.drawable.radio_select);
		} else {
			radioImg.setImageResource(R.drawable.radio_unselect);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// 跳出动画
		AnimationStyle animationStyle = AnimationStyle.RIGHT_OUT;
		if (this != null) {
			int enter = -1;
			int exit = -1;
			switch (animationStyle) {
				case RIGHT_OUT :
					enter = android.R.anim.fade_in;
					break;
				default :
					enter = -1;
					break;
			}
			switch (animationStyle) {
				case RIGHT_OUT :
					exit = R.anim.store_activity_slide_out;
					break;
				case RIGHT_IN :
				default :
					exit = -1;
					break;
			}
			// Called right after super.finish() so the platform applies these animations to this
			// closing transition.
			overridePendingTransition(enter, exit);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
