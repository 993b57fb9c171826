/*
 * Models one falling snow sprite with its own position, speeds and alpha. The constructor scales
 * the cached bitmap, picks a start point through reset and then spreads y over the screen. Each
 * frame, update takes random steps in fall speed, drift and alpha, and calls reset to respawn the
 * flake at the top once it leaves the bottom. draw paints the bitmap at x, y.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.BitmapCache;

import java.util.Random;

public final class Snowflake {

     private float alphaVelocity = 0.0F;
     private float fallAcceleration = 0.0F;
     
     private Bitmap bitmap = null;
     private int size = 10;
     private int alpha = 0;
     private float scale = 0.0F;
     private float horizontalSpeed = 0.0F;
     private float fallSpeed = 0.0F;
     private float x = 0.0F;
     private float y = 0.0F;
     private Paint paint = null;

     public Snowflake(Random random, Context context, Canvas canvas, int resId) {
          paint = new Paint();
          paint.setAntiAlias(true);
          paint.setColor(0xffffffff);
          scale = 0.5f + 0.45f * random.nextFloat();
          size = 1;
          bitmap = BitmapCache.getInstance().getBitmap(context.getResources(), resId);
          Bitmap source = bitmap;
          // Scales the bitmap to ImageUtils.scaleX(78) wide by scaleX(67) tall, times size, which
          // is 1 here. The scaled copy replaces the field, so draw uses the resized image.
          float newWidth = size * ImageUtils.scaleX(78);
          int newHeight = size * ImageUtils.scaleX(67);
          int width = source.getWidth();
          int height = source.getHeight();
          Matrix matrix = new Matrix();
          matrix.postScale(newWidth / width, (float) newHeight / height);
          bitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
          reset(random, canvas);
          // The first y is spread over the whole height, so flakes do not all start at the top.
          // Respawns made by reset always start one bitmap height above the top.
          y = random.nextInt(canvas.getHeight() + size) - size;
          horizontalSpeed = (random.nextFloat() - .5f) * 3f;
     }

     private void reset(Random random, Canvas canvas) {
          // x falls in [-size, width + size), so with size 1 a flake may start one pixel off
          // either edge. fallSpeed ranges from 0.3 to 1.3 and alpha from 0 to 254.
          x = random.nextInt(canvas.getWidth() + size * 2) - size;
          y = -bitmap.getHeight();
          fallSpeed = 0.3f + random.nextFloat() * 1f;
          alpha = random.nextInt(0xff);
          alphaVelocity = random.nextFloat() - .5f;
     }

     public final void draw(Canvas canvas) {
          if (canvas == null || bitmap == null || paint == null) {
               return;
          } else {
               canvas.drawBitmap(bitmap, x, y, paint);
               return;
          }
     }

     public final void update(Random random, Canvas canvas) {
          if (random == null || canvas == null) {
               return;
          }
          // The step is drawn from [-0.025, 0.025) and any negative value becomes 0, so fallSpeed
          // never drops. It creeps upward and stops growing once it is above 7.
          fallAcceleration = (random.nextFloat() - .5f) * 0.05f;
          if (fallSpeed > 7 && fallAcceleration > 0) {
               fallAcceleration = 0;
          }
          if (fallSpeed < 1 && fallAcceleration < 0) {
               fallAcceleration = 0;
          }
          if (fallAcceleration < 0) {
               fallAcceleration = 0;
          }
          fallSpeed += fallAcceleration;
          horizontalSpeed += (random.nextFloat() - .5f) * .5f;

          // Drift takes random steps of up to 0.25 either way. Once its size exceeds 4 it is
          // damped by 2 percent per frame, and x moves by half of it.
          if (Math.abs(horizontalSpeed) > 4) {
               horizontalSpeed *= 0.98f;
          }
          x += horizontalSpeed * .5f;
          y += fallSpeed;
          y += (random.nextFloat() * .2f);

          alphaVelocity += (random.nextFloat() * 2.5f - 1.25f);
          alpha += (int) (alphaVelocity * .6f);

          // Alpha steps by its velocity. Zeroing the velocity at the 40/165 thresholds keeps
          // it from running further in that direction, although one random step can still pass a
          // threshold.
          if (alpha < 40 && alphaVelocity < 0) {
               alphaVelocity = 0f;
          }
          if (alpha > 165 && alphaVelocity > 0) {
               alphaVelocity = 0f;
          }
          paint.setAlpha(alpha);
          // Horizontal wrap: a flake that leaves past the right edge reappears just off the left,
          // and one fully past the left edge reappears at the right.
          if (x > canvas.getWidth())
               x = -bitmap.getWidth();
          if (x < -bitmap.getWidth())
               x = canvas.getWidth();
          // Respawn once the bitmap's top edge passes the canvas bottom.
          if (bitmap != null
                    && y > canvas.getHeight()) {
               reset(random, canvas);
          }

     }

}
