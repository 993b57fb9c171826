/*
 * Hosts a full-size SnowDrawView and holds the state it animates: the flake list, a shared Random
 * and the running flag. Pause and stop clear running, which halts the drawing loop. Resume sets it
 * and invalidates the drawing view to start the loop again.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class SnowView extends ComFrame {
     List flakes = new ArrayList();
     /**
      * Set by SnowDrawView after it builds the flakes on its first running draw. It is never
      * cleared, so the flakes are built only once.
      */
     boolean initialized = false;
     Random random;
     static final int FLAKE_COUNT = 40;

     private View snowDrawView;

     static int[] snowFrames = {
     R.drawable._0000_snow_1,// 0
     R.drawable._0000_snow_2,// 1
          R.drawable._0000_snow_3,// 2
          R.drawable._0000_snow_4,// 3
          R.drawable._0000_snow_5,// 4
          R.drawable._0000_snow_6,// 5
          R.drawable._0000_snow_7,// 6
          R.drawable._0000_snow_8,// 7
          R.drawable._0000_snow_9,// 8
          R.drawable._0000_snow_10,// 9

     };
     public boolean running = true;

     public SnowView(Context context) {
          super(context);
     }

     /**
      * Creates the Random only if it is absent and adds the drawing view so that it fills this
      * frame. onResume uses snowDrawView, so this must have run first.
      */
     @Override
     protected final void createChildViews() {
          if (random == null) {
               random = new Random();
          }
          snowDrawView = new SnowDrawView(this, getContext());
          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
          snowDrawView.setLayoutParams(lp);
          addView(snowDrawView);
     }

     @Override
     public final void onResume() {
          super.onResume();
          running = true;
          snowDrawView.invalidate();
     }

     @Override
     public final void onPause() {
          super.onPause();
          running = false;
     }

     @Override
     public final void onStop() {
          super.onStop();
          running = false;
     }

}
