package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

/**
 * Switch id 20: the torch, lit through FlashlightOpenService's FlashTorchSurface and reported as
 * "urban_flash_light_change" (STATUS 1 on, 0 off). The alternate flag only picks SwitchFactory's
 * cache; both variants drive the one surface.
 */
final class FlashlightSwitch implements SwitchHandler {

  /**
   * The running service's surface, handed over by its FlashReceiver; null while no service runs.
   */
  static FlashTorchSurface surface;

  private Context context;

  private boolean on;

  public FlashlightSwitch(Context context, boolean alternate) {
    this.context = context;
  }

  @Override
  public final void toggle() {
    if (on) {
      release();
    } else if (surface != null) {
      // on follows startTorch's answer, so a refused torch stays off and a busy message is shown
      // instead.
      on = surface.startTorch();
      if (!on) {
        Intent it = new Intent(context, ToastActivity.class);
        // The toast goes through an activity started in a new task, since this context need not be
        // an activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("stringId", R.string.flashlight_busy);
        context.startActivity(it);
      }
    }
    // Reported after every tap, even when nothing changed, so the bar's button always matches on.
    broadcastState();
  }

  @Override
  public final void broadcastState() {
    Intent intent = new Intent("urban_flash_light_change");
    intent.putExtra("STATUS", on ? 1 : 0);
    context.sendBroadcast(intent);
  }

  @Override
  public final void release() {
    // stopTorch runs only when this switch lit the torch; on is cleared in every case.
    if (on && surface != null) {
      surface.stopTorch();
    }
    on = false;
  }

  @Override
  public final int getSwitchId() {
    return 20;
  }
}
