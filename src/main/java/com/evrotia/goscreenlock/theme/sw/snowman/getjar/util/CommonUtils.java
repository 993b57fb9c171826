package com.evrotia.goscreenlock.theme.sw.snowman.getjar.util;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;

import java.util.Locale;

/**
 * Helpers shared by the lock screen, the switches and the settings screens.
 */
public final class CommonUtils {
	/** The locker app listens for this broadcast and unlocks. */
	private static final String ACTION_UNLOCK = "com.evrotia.goscreenlock.unlock";

	public static boolean isChineseLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Only the language is compared, so zh-CN, zh-TW and zh-HK all count; a null locale does
		// not.
		return locale != null && "zh".equalsIgnoreCase(locale.getLanguage());
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flags 0: only whether the package exists matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Asks the locker to unlock (with the optional extras, to receivers holding the optional
	 * permission), then starts the intent, if any, in a new task.
	 */
	public static void sendUnlockBroadcast(Context context, Bundle extras, String permission,
			Intent intent) {
		Intent unlock = new Intent(ACTION_UNLOCK);
		if (extras != null) {
			unlock.putExtras(extras);
		}
		// A null permission sends the broadcast to every receiver. The unlock is always sent
		// before any activity starts.
		context.sendBroadcast(unlock, permission);
		if (intent != null) {
			// Starting an activity from a context that is not an activity needs a new task. The
			// flag is added to the caller's intent itself.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// When no activity handles the intent, the unlock has still been sent.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the locker to unlock, then sends the notification's PendingIntent.
	 */
	public static void sendUnlockPendingIntent(Context context, PendingIntent pendingIntent) {
		// Unlock only, with no activity started.
		sendUnlockBroadcast(context, null, null, null);
		try {
			// A cancelled PendingIntent is only logged; the unlock has already been sent.
			pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two short pulses, the feedback for switching to vibrate.
	 */
	public static void vibrateTwice(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			// Wait 0 ms, buzz 100, pause 100, buzz 100; a repeat index of -1 plays the pattern
			// once.
			vibrator.vibrate(new long[] {0, 100, 100, 100}, -1);
		}
	}
}
