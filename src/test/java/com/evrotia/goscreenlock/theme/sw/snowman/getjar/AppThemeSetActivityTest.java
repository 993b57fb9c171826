/*
 * Robolectric tests of AppThemeSetActivity's weather settings screen. Each test seeds WeatherPrefs
 * through the application context and then starts the activity. It then checks which radio
 * drawable each row shows and what the taps wrote back to WeatherPrefs. radioRes turns a row id
 * into the drawable resource its radio image was created from, and assertSelected uses it so that
 * one check reads as "this row on, that row off". Preferences are written before setupActivity
 * because the rows are checked straight after setup.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.AddChinaCityActivity;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.AddCityActivity;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppThemeSetActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Finds the radiobutton_img child inside the given row and returns the resource id its
	 * drawable was created from, through Robolectric's drawable shadow; a row without that child
	 * fails with NullPointerException.
	 */
	private static int radioRes(AppThemeSetActivity activity, int rowId) {
		ImageView radio = (ImageView) activity.findViewById(rowId).findViewById(R.id.radiobutton_img);
		return shadowOf(radio.getDrawable()).getCreatedFromResId();
	}

	private static void assertSelected(AppThemeSetActivity a, int on, int off) {
		assertEquals(R.drawable.radio_select, radioRes(a, on));
		assertEquals(R.drawable.radio_unselect, radioRes(a, off));
	}

	/**
	 * Saves a CityInfo holding only an id and a name as the cached city; the name may be null to
	 * exercise the unnamed case.
	 */
	private void storeCity(String id, String name) {
		CityInfo city = new CityInfo();
		city.setCityId(id);
		city.setCityName(name);
		WeatherPrefs.saveCachedCity(app, city);
	}

	@Test
	public void showsTheStoredUnitSelected() {
		// Unit 1 shows as Fahrenheit; after the tap on unit_c the stored value becomes 2, so 2
		// stands for Celsius.
		WeatherPrefs.setTemperatureUnit(app, 1);
		AppThemeSetActivity activity = Robolectric.setupActivity(AppThemeSetActivity.class);
		assertSelected(activity, R.id.unit_f, R.id.unit_c);

		activity.findViewById(R.id.unit_c).performClick();
		assertSelected(activity, R.id.unit_c, R.id.unit_f);
		assertEquals(2, WeatherPrefs.getTemperatureUnit(activity));
	}

	@Test
	public void showsManualCityThenSavesTapsAndSlidesOutOnBack() {
		// Location mode 0 with a named city selects the manual row, and the later tap on
		// auto_locate stores 1.
		WeatherPrefs.setLocationMode(app, 0);
		storeCity("7", "Oslo");
		AppThemeSetActivity a = Robolectric.setupActivity(AppThemeSetActivity.class);
		assertSelected(a, R.id.manually_select, R.id.auto_locate);
		TextView title = (TextView) a.findViewById(R.id.manually_select).findViewById(R.id.preference_title);
		// The manual row's title carries the cached city's name after the fixed prefix, here
		// "Oslo".
		assertEquals("Select city manually : Oslo", title.getText().toString());

		a.findViewById(R.id.auto_locate).performClick();
		a.findViewById(R.id.unit_f).performClick();
		assertSelected(a, R.id.auto_locate, R.id.manually_select);
		assertEquals(1, WeatherPrefs.getLocationMode(app));
		// Tapping auto_locate also moves the display mode to 1, checked next to the location mode
		// and unit.
		assertEquals(1, WeatherPrefs.getDisplayMode(app));
		assertEquals(1, WeatherPrefs.getTemperatureUnit(app));

		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Back both finishes the activity and sets the slide-out exit animation.
		assertEquals(R.anim.store_activity_slide_out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void manualTapOpensPickerAndFallsBackToAutoWithoutCity() {
		// The controller is kept so that the same instance can later be paused and resumed, as it
		// is on return from the picker.
		ActivityController<AppThemeSetActivity> c = Robolectric.buildActivity(AppThemeSetActivity.class).setup();
		c.get().findViewById(R.id.manually_select).performClick();
		// With no cached city, the manual tap stores mode 0 and opens AddCityActivity.
		assertEquals(0, WeatherPrefs.getLocationMode(app));
		assertEquals(AddCityActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Coming back from the picker with still no city chosen, resume reselects auto and writes
		// mode 1 back.
		c.pause().resume();
		assertSelected(c.get(), R.id.auto_locate, R.id.manually_select);
		assertEquals(1, WeatherPrefs.getLocationMode(app));
	}

	@Test
	@Config(qualifiers = "zh")
	public void chineseLocaleOpensChinaPickerAndDefaultsToCelsius() {
		// Under the zh qualifier the unset unit shows Celsius, and the manual row opens
		// AddChinaCityActivity instead.
		AppThemeSetActivity a = Robolectric.setupActivity(AppThemeSetActivity.class);
		assertSelected(a, R.id.unit_c, R.id.unit_f);
		a.findViewById(R.id.manually_select).performClick();
		assertEquals(AddChinaCityActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unsetUnitShowsEnglishFahrenheitAndStaysUnset() {
		AppThemeSetActivity a = Robolectric.setupActivity(AppThemeSetActivity.class);
		assertSelected(a, R.id.unit_f, R.id.unit_c);
		// The English default of Fahrenheit is shown only; the stored unit stays 0 until the user
		// taps.
		assertEquals(0, WeatherPrefs.getTemperatureUnit(app));
	}

	@Test
	public void manualModeWithUnnamedCityFallsBackToAuto() {
		WeatherPrefs.setLocationMode(app, 0);
		// A cached city whose name is null counts as no city: mode 0 is overridden to auto at
		// setup and stored as 1.
		storeCity("7", null);
		AppThemeSetActivity a = Robolectric.setupActivity(AppThemeSetActivity.class);
		assertSelected(a, R.id.auto_locate, R.id.manually_select);
		assertEquals(1, WeatherPrefs.getLocationMode(app));
	}
}
