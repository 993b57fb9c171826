/*
 * A dialog in the app's dialog style that cancels itself on any touch it receives until it has
 * been stopped; after onStop, touches no longer cancel it.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

public final class TouchDismissDialog extends Dialog
{
  private boolean stopped;

  protected TouchDismissDialog(Context context)
  {
    super(context, R.style.dialog);
    this.stopped = false;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    if (!this.stopped)
      cancel();
    // The event is still passed on so the default dialog handling runs.
    return super.onTouchEvent(event);
  }

  @Override
  public final void onStop()
  {
    this.stopped = true;
    super.onStop();
  }
}
