/*
 * Locks the device through DevicePolicyManager, with LockScreenReceiver as the admin component.
 * toggle() either locks at once, or asks the locker to unlock and opens the admin activation
 * screen with an explanation string. broadcastState() reports whether the admin is active. Nothing
 * is registered, so release() is empty.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;

/**
 * Switch id 17: locks the device through the LockScreenReceiver device admin, or, while that admin
 * is not enabled, unlocks into the system screen that enables it. STATUS on
 * "urban_switch_lock_screen_change" is 1 when the admin is enabled.
 */
final class LockScreenSwitch implements SwitchHandler {

  private Context context;

  private DevicePolicyManager policyManager;

  private ComponentName admin;

  public LockScreenSwitch(Context context) {
    this.context = context;
    this.policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    this.admin = new ComponentName(context, LockScreenReceiver.class);
  }

  @Override
  public final void toggle() {
    // lockNow needs an active admin, so the check comes first.
    if (policyManager.isAdminActive(admin)) {
      policyManager.lockNow();
    } else {
      Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
      intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
      intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
          context.getString(R.string.lock_screen_admin_explanation));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The locker is asked to unlock before the activation screen starts. sendUnlockBroadcast
      // adds the new-task flag again, which changes nothing.
      CommonUtils.sendUnlockBroadcast(context, null, null, intent);
    }
  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_switch_lock_screen_change");
    // Read fresh on each call with nothing cached, so an activation made in the system screen
    // shows on the next state request.
    intent.putExtra("STATUS", policyManager.isAdminActive(admin) ? 1 : 0);
    context.sendBroadcast(intent);
  }

  @Override
  public final void release() {
  }

  @Override
  public final int getSwitchId() {
    return 17;
  }
}
