/*
 * setUp builds the chain afresh for each test. It resets the factory and seeds the device: camera
 * flash present, wifi and data on, ringer silent, brightness mode 1. It shows a QuickSwitchBar in
 * an activity and builds the service that onRefresh requested. The torch SurfaceView is taken as
 * the last view added to the window manager, and its surface callback is fired by hand. tap()
 * clicks a button, idles the looper and optionally sends the system broadcast that the shadows do
 * not send. Icons are read as image alpha (255 on, 92 off) or as the drawable's resource id.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler.BrightnessSettingActivity;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler.FlashlightOpenService;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler.SwitchFactory;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The switch chain as the app joins it: bar -> FlashlightOpenService -> handlers -> bar icons. */
@RunWith(RobolectricTestRunner.class)
public class QuickSwitchBarTest {
	Application app = RuntimeEnvironment.getApplication();
	WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	QuickSwitchBar bar;
	ServiceController<FlashlightOpenService> service;
	SurfaceView torch;

	@Before
	public void setUp() {
		// A fresh process: the factory's handlers live as long as it.
		ReflectionHelpers.setStaticField(SwitchFactory.class, "instance", null);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Brightness mode 1 is auto, which is why the bar starts on brightness_auto.
		Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 1);
		Activity activity = Robolectric.setupActivity(Activity.class);
		bar = new QuickSwitchBar(activity);
		activity.setContentView(bar);
		bar.onRefresh(); // ClockView's start of the switch service
		// The started service intent is taken from the shadow queue and the service is built by
		// hand, so that tests can later destroy it themselves.
		service = Robolectric.buildService(FlashlightOpenService.class,
				shadowOf(app).getNextStartedService()).create();
		// The torch is assumed to be the most recently added window view.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
				app.getSystemService(Context.WINDOW_SERVICE))).getViews();
		torch = (SurfaceView) windows.get(windows.size() - 1);
		((SurfaceHolder.Callback) torch).surfaceCreated(torch.getHolder()); // the window is shown
		// Runs everything posted within 200 ms, such as the first state reports that the icons
		// show.
		idle(200);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A tap, then the broadcast Android sends when the setting has changed. */
	void tap(View button, String systemAction) {
		button.performClick();
		idle(0);
		// Pass null when the handler reports without a system broadcast, as for data, flash and
		// brightness.
		if (systemAction != null) {
			app.sendBroadcast(new Intent(systemAction));
			idle(0);
		}
	}

	static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	Camera camera() {
		// The torch view's camera field, read by reflection; it is null while the torch is off.
		return ReflectionHelpers.getField(torch, "camera");
	}

	@Test
	public void iconsShowTheStatesReportedOnStart() {
		assertEquals(255, bar.wifiButton.getImageAlpha());
		assertEquals(255, bar.apnButton.getImageAlpha());
		assertEquals(R.drawable.no_bell, icon(bar.ringerButton));
		// The flash starts off (alpha 92) while wifi and data start on (alpha 255).
		assertEquals(92, bar.flashButton.getImageAlpha());
		assertEquals(R.drawable.brightness_auto, icon(bar.brightnessButton));
	}

	@Test
	public void tapsChangeTheSettingsAndTheIconsFollow() {
		tap(bar.wifiButton, WifiManager.WIFI_STATE_CHANGED_ACTION);
		assertFalse(wifi.isWifiEnabled());
		assertEquals(92, bar.wifiButton.getImageAlpha());
		tap(bar.apnButton, null);
		assertFalse(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
		assertEquals(92, bar.apnButton.getImageAlpha());
		tap(bar.ringerButton, AudioManager.RINGER_MODE_CHANGED_ACTION);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(R.drawable.bell, icon(bar.ringerButton));

		tap(bar.flashButton, null);
		// The first flash tap opens the camera in torch mode with the preview running; the second
		// tap releases it.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		assertTrue(shadowOf(camera()).isPreviewing());
		assertEquals(255, bar.flashButton.getImageAlpha());
		tap(bar.flashButton, null);
		assertNull(camera());
		assertEquals(92, bar.flashButton.getImageAlpha());

		// From auto, taps step through 25, 150 and 255, and each manual step starts
		// BrightnessSettingActivity; the fourth tap returns to auto.
		int[] levels = { 25, 150, 255 };
		int[] icons = { R.drawable.brightness_low, R.drawable.brightness_half, R.drawable.brightness_all };
		for (int i = 0; i < 3; i++) {
			tap(bar.brightnessButton, null);
			assertEquals(levels[i], Settings.System.getInt(app.getContentResolver(), "screen_brightness", 0));
			assertEquals(icons[i], icon(bar.brightnessButton));
			assertEquals(BrightnessSettingActivity.class.getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		tap(bar.brightnessButton, null);
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", 0));
		assertEquals(R.drawable.brightness_auto, icon(bar.brightnessButton));
	}

	@Implements(WifiManager.class)
	public static class RefusingWifi extends ShadowWifiManager {
		/**
		 * Makes every attempt to switch wifi fail with a SecurityException.
		 */
		@Implementation
		protected boolean setWifiEnabled(boolean enabled) {
			throw new SecurityException("refused");
		}
	}

	@Test
	@Config(shadows = RefusingWifi.class)
	public void aRefusedSwitchRestoresItsIconAndUnlocksIntoItsSettings() {
		// No system broadcast follows, since the setting never changed.
		tap(bar.wifiButton, null);
		assertEquals(255, bar.wifiButton.getImageAlpha());
		// The icon and wifiOn stay on, the wifi settings screen is opened, and an unlock broadcast
		// is sent so the user can reach that screen.
		assertTrue(bar.wifiOn);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		boolean unlocked = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			unlocked |= "com.evrotia.goscreenlock.unlock".equals(sent.getAction());
		}
		assertTrue(unlocked);
	}

	@Test
	public void dismissTurnsTheTorchOffAndTheServiceReleasesEveryHandler() {
		// The torch is turned on first so that dismiss has something to turn off.
		tap(bar.flashButton, null);
		bar.dismiss();
		idle(0);
		assertNull(camera());
		assertEquals(92, bar.flashButton.getImageAlpha());

		bar.release(); // ClockView.destroy
		assertEquals(FlashlightOpenService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Destroying the service must release every handler: no receiver may remain for the system
		// or internal actions, and no observer on screen_brightness.
		service.destroy();
		for (String action : new String[] { WifiManager.WIFI_STATE_CHANGED_ACTION,
				ConnectivityManager.CONNECTIVITY_ACTION, AudioManager.RINGER_MODE_CHANGED_ACTION,
				BluetoothAdapter.ACTION_STATE_CHANGED, "urban_switch_wifi_change",
				"urban_failed_wifi_change", "urban_failed_wifi_clickable",
				"com.evrotia.goscreenlock.theme.sw.snowman.getjar.switch" }) {
			assertFalse(action, shadowOf(app).hasReceiverForIntent(new Intent(action)));
		}
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(
				Settings.System.getUriFor("screen_brightness")).isEmpty());
	}
}
