/*
 * Tests SwitchFactory and the SwitchHandler it hands out per numeric id. broadcastState sends the
 * state as an int STATUS extra on the action "urban_switch_<name>_change", toggle changes the
 * setting, and release drops whatever the handler listens to. setUp clears the factory singleton
 * by reflection so each test starts with no cached handlers. status() idles the main looper and
 * reads the newest matching broadcast, so each check follows a broadcastState call. The SyncStatus
 * shadow records sync listeners so the test can prove all were removed.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SwitchFactoryTest.SyncStatus.class)
public class SwitchFactoryTest {
	/** Robolectric's ContentResolver has no sync status listeners: these stand for the system's. */
	@Implements(ContentResolver.class)
	public static class SyncStatus extends ShadowContentResolver {
		/**
		 * Handles currently registered; the set is static because the shadowed methods are static.
		 */
		static Set<Object> listeners = new HashSet<Object>();

		@Implementation
		protected static Object addStatusChangeListener(int mask, SyncStatusObserver observer) {
			// A new object per registration is the handle, so removing with it drops exactly that
			// entry.
			Object handle = new Object();
			listeners.add(handle);
			return handle;
		}

		@Implementation
		protected static void removeStatusChangeListener(Object handle) {
			listeners.remove(handle);
		}
	}

	Application app = RuntimeEnvironment.getApplication();
	ContentResolver cr = app.getContentResolver();
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	SwitchFactory factory;

	@Before
	public void setUp() {
		// The name must match SwitchFactory's static field; otherwise handlers cached by an
		// earlier test would leak into this one.
		ReflectionHelpers.setStaticField(SwitchFactory.class, "instance", null);
		factory = SwitchFactory.getInstance();
	}

	/** The STATUS of the last broadcast on the given action. */
	int status(String action) {
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) {
				// -9 means the action was sent without a STATUS, and -10 means it was never sent,
				// so neither can be mistaken for a real state.
				return sent.get(i).getIntExtra("STATUS", -9);
			}
		}
		return -10;
	}

	@Test
	public void theOtherHandlersToggleReportAndRelease() {
		// Every setting starts off, so every before-status is 0 except battery and sd_mount.
		Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		Settings.System.putString(cr, "accelerometer_rotation", "0");
		ContentResolver.setMasterSyncAutomatically(false);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Level 20 of scale 50 is reported as 40 percent, before and after the tap alike, since a
		// tap does not change the charge.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20).putExtra("scale", 50));
		// Parallel arrays indexed by i: switch id, action name, status before and status after one
		// toggle.
		int[] ids = { 2, 6, 11, 12, 15, 17, 18, 19, 21 };
		String[] actions = { "timeout", "vibrate", "auto_rotate", "auto_sync", "blue_tooth", "lock_screen",
				"battery", "airplane", "sd_mount" };
		int[] before = { 0, 0, 0, 0, 0, 0, 40, 0, 1 };
		// -1: not checked (Robolectric's AudioManager keeps no vibrate setting; the ringer mode is checked)
		int[] after = { 1, -1, 1, 1, 1, 0, 40, 0, 1 };
		// Only the last four entries (ids 17, 18, 19 and 21) open a screen: device admin, power
		// usage, airplane mode settings and memory card settings.
		String[] opened = { DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, Intent.ACTION_POWER_USAGE_SUMMARY,
				Settings.ACTION_AIRPLANE_MODE_SETTINGS, Settings.ACTION_MEMORY_CARD_SETTINGS };
		for (int i = 0; i < ids.length; i++) {
			SwitchHandler handler = factory.getSwitch(app, ids[i]);
			String action = "urban_switch_" + actions[i] + "_change";
			handler.broadcastState();
			assertEquals(action, before[i], status(action));
			handler.toggle();
			handler.broadcastState();
			assertEquals(action, after[i] < 0 ? status(action) : after[i], status(action));
			if (i >= 5) { // these can't be switched by an app: they unlock into the system's screen
				assertEquals(opened[i - 5], shadowOf(app).getNextStartedActivity().getAction());
			}
			// Released inside the loop so the checks after it can prove nothing stays registered.
			handler.release();
		}
		// Net effect of the taps: timeout 15000 to 30000, ringer silent to vibrate, rotation 0 to
		// 1, sync and Bluetooth on.
		assertEquals(30000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals("1", Settings.System.getString(cr, "accelerometer_rotation"));
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		for (String action : new String[] { AudioManager.VIBRATE_SETTING_CHANGED_ACTION,
				BluetoothAdapter.ACTION_STATE_CHANGED, Intent.ACTION_AIRPLANE_MODE_CHANGED, Intent.ACTION_BATTERY_CHANGED }) {
			assertFalse(action, shadowOf(app).hasReceiverForIntent(new Intent(action)));
		}
		assertTrue(SyncStatus.listeners.isEmpty());
		assertTrue(shadowOf(cr).getContentObservers(Settings.System.getUriFor("accelerometer_rotation")).isEmpty());
		assertTrue(shadowOf(cr).getContentObservers(Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT)).isEmpty());
	}

	@Test
	public void factoryKeepsOneHandlerPerIdAndCache() {
		// Ids that have a handler; once cached, the same instance comes back for any context, even
		// a null one.
		for (int id : new int[] { 1, 2, 5, 6, 10, 11, 12, 14, 15, 17, 18, 19, 20, 21 }) {
			SwitchHandler handler = factory.getSwitch(app, id);
			assertSame(handler, factory.getSwitch(app, id));
			assertSame(handler, factory.getSwitch(null, id));
			handler.release();
			handler.release(); // a second release must not unregister twice
		}
		for (int id : new int[] { 3, 4, 7, 9, 13, 16, 22 }) { // ids with no handler get one that does nothing
			// A switch id of 0 marks the handler that does nothing.
			assertEquals(0, factory.getSwitch(app, id).getSwitchId());
		}
		// A third argument of true gives id 20 a separate cached handler, distinct from the
		// default one but itself reused.
		SwitchHandler alternate = factory.getSwitch(app, 20, true);
		assertNotSame(alternate, factory.getSwitch(app, 20));
		assertSame(alternate, factory.getSwitch(app, 20, true));
	}

	@Test
	public void timeoutMapsTheSettingOntoItsStepsAndWraps() {
		SwitchHandler timeout = factory.getSwitch(app, 2);
		// stored value, step reported, value after a tap
		int[][] cases = { { 45000, 2, 300000 }, { 600001, 4, -1 }, { -1, 5, 15000 }, { 0, 0, 30000 } };
		// Traced: 45000 lies between steps, is reported as step 2 and a tap writes 300000. 600001
		// is step 4 and a tap writes -1. -1 is step 5 and wraps to 15000. 0 is step 0 and goes to
		// 30000.
		for (int[] c : cases) {
			Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, c[0]);
			timeout.broadcastState();
			assertEquals(c[1], status("urban_switch_timeout_change"));
			timeout.toggle();
			assertEquals(c[2], Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		}
	}

	@Test
	public void brightnessBandsAndCycle() {
		// brightness, level reported, brightness after a tap (-1: auto)
		int[][] cases = { { 0, 1, 150 }, { 149, 1, 150 }, { 150, 2, 255 }, { 254, 2, 255 }, { 255, 3, -1 } };
		// Bands: 0 to 149 is level 1, 150 to 254 is level 2, 255 is level 3. A tap moves 1 to 150,
		// 2 to 255 and 3 to auto mode, and each manual value also starts
		// BrightnessSettingActivity.
		for (int[] c : cases) {
			// Manual mode is written again each round because the previous round may have switched
			// to auto.
			Settings.System.putInt(cr, "screen_brightness_mode", 0);
			Settings.System.putInt(cr, "screen_brightness", c[0]);
			// Built directly rather than through the factory and released at the end of each case,
			// so no handler carries over between cases.
			BrightnessSwitchHandler handler = new BrightnessSwitchHandler(app);
			handler.broadcastState();
			assertEquals(c[1], status("urban_switch_brightness_change"));
			handler.toggle();
			if (c[2] < 0) {
				assertTrue(BrightnessSwitchHandler.isAutoMode(cr));
			} else {
				assertEquals(c[2], BrightnessSwitchHandler.getBrightness(app));
				assertEquals(BrightnessSettingActivity.class.getName(),
						shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			}
			handler.release();
		}
	}

	@Test
	public void ringerStepsSilentNormalVibrateSilent() {
		// From silent, taps step to normal (2), vibrate (1) and back to silent (0), and the status
		// equals the AudioManager mode constant.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		SwitchHandler ringer = factory.getSwitch(app, 5);
		for (int mode : new int[] { 2, 1, 0 }) {
			ringer.toggle();
			assertEquals(mode, audio.getRingerMode());
			ringer.broadcastState();
			assertEquals(mode, status("urban_switch_ringer_change"));
		}
	}

	/**
	 * Makes Camera.open fail, as happens when the camera is held elsewhere.
	 */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void aBusyCameraLeavesTheTorchOffAndSaysSo() {
		FlashlightOpenService service = Robolectric.setupService(FlashlightOpenService.class);
		// The surface callback is fired by hand, since no real window shows the torch surface.
		service.flashTorchSurface.surfaceCreated(service.flashTorchSurface.getHolder());
		service.flashlightHandler.toggle();
		// A failed open reports status 0 and starts ToastActivity with the flashlight_busy string
		// id.
		assertEquals(0, status("urban_flash_light_change"));
		assertEquals(R.string.flashlight_busy, shadowOf(app).getNextStartedActivity().getIntExtra("stringId", 0));
		service.flashlightHandler.toggle(); // not stuck: it tries the camera again
		assertEquals(ToastActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
