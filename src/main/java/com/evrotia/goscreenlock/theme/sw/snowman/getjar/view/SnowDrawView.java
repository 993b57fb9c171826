/*
 * Draws and animates SnowView's snowflakes on each frame, using its running flag, its shared
 * Random and its flake list.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.Iterator;

final class SnowDrawView extends View {
     final SnowView owner;

     SnowDrawView(SnowView owner, Context context) {
          super(context);
          this.owner = owner;
     }

     @Override
     protected final void onDraw(Canvas canvas) {
          super.onDraw(canvas);

          // Returning here also skips the invalidate at the end, so the frame loop stops while
          // paused; SnowView.onResume restarts it.
          if (!owner.running) {
               return;
          }

          // Flakes are created lazily because they need the canvas size
          if (!owner.initialized) {
               // Builds FLAKE_COUNT flakes once, cycling through the ten snow frames: with 40
               // flakes, each frame image is used by four of them.
               for (int i = 0; i < SnowView.FLAKE_COUNT; i++) {
                    int frameNum = i % 10;
                    Snowflake object = new Snowflake(owner.random, owner.getContext(),
                              canvas, SnowView.snowFrames[frameNum]);
                    owner.flakes.add(object);

               }
               owner.initialized = true;
          }
          if (owner.flakes != null && owner.random != null) {
               Iterator iterator = owner.flakes.iterator();
               while (iterator.hasNext()) {
                    Snowflake snower = (Snowflake) iterator.next();
                    snower.update(owner.random, canvas);
                    snower.draw(canvas);
               }
          }
          // Requests the next draw at once, so the flakes move once per frame for as long as
          // running stays true.
          invalidate();
     }

}
