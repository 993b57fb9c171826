/*
 * Lists the broadcast action strings that switch handlers send when their state changes, with the
 * new state in a STATUS int extra.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher;

public final class SwitchActionNames {
  /**
   * Array order does not follow the numeric switch ids. For example, the airplane action sits at
   * index 4 while AirplaneModeSwitch reports id 19.
   */
  public static final String[] CHANGE_ACTIONS = { "urban_switch_wifi_change",
      "urban_switch_gprs_change", "urban_switch_gps_change", "urban_switch_blue_tooth_change",
      "urban_switch_airplane_change", "urban_switch_auto_rotate_change",
      "urban_switch_auto_sync_change", "urban_switch_brightness_change",
      "urban_switch_ringer_change", "urban_switch_vibrate_change", "urban_switch_timeout_change",
      "urban_switch_lock_screen_change", "urban_switch_battery_change",
      "urban_switch_sd_mount_change", "urban_switch_sd_volume_mount_change",
      "urban_switch_wifi_ap_change", "urban_haptic_feedback_change", "urban_flash_light_change", };

}
