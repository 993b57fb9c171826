package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.WeatherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppThemeSetActivityTest {

	private static int radioRes(AppThemeSetActivity activity, int rowId) {
		ImageView radio = (ImageView) activity.findViewById(rowId).findViewById(R.id.radiobutton_img);
		return shadowOf(radio.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheStoredUnitSelected() {
		WeatherPrefs.setRequestCount(RuntimeEnvironment.getApplication(), 1);
		AppThemeSetActivity activity = Robolectric.setupActivity(AppThemeSetActivity.class);
		assertEquals(R.drawable.radio_select, radioRes(activity, R.id.unit_f));
		assertEquals(R.drawable.radio_unselect, radioRes(activity, R.id.unit_c));

		activity.findViewById(R.id.unit_c).performClick();
		assertEquals(R.drawable.radio_select, radioRes(activity, R.id.unit_c));
		assertEquals(2, WeatherPrefs.getRequestCount(activity));
	}
}
