/*
 * Image view that draws a small snowflake bitmap centered on each Point in its points list, on top
 * of what the ImageView itself draws. On every draw, the flake image for each point is picked at
 * random from a fixed set of drawable resources. The images are loaded through BitmapCache at a
 * scaled 5 by 5 size.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.BitmapCache;

import java.util.ArrayList;
import java.util.Iterator;

public final class SnowPointsView extends ImageView {
    private static int[] snowDrawables;
    private static final int iconHeight;
    private static final int iconWidth;
    private ArrayList points;

    static {
        // _0000_snow_8 appears twice among the seven entries, so it is drawn with chance 2 in 7,
        // against 1 in 7 for each of the others.
        snowDrawables = new int[] {
                R.drawable._0000_snow_1,
                R.drawable._0000_snow_2,
                R.drawable._0000_snow_6,
                R.drawable._0000_snow_8,
                R.drawable._0000_snow_9,
                R.drawable._0000_snow_8,
                R.drawable._0000_snow_10 };
        // Both sides use scaleWidth, so flakes stay square.
        iconWidth = ImageUtils.scaleWidth(5);
        iconHeight = ImageUtils.scaleWidth(5);
    }

    public SnowPointsView(Context context) {
        super(context);
        this.points = new ArrayList();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Iterator iterator = this.points.iterator(); iterator.hasNext();) {
            Point point = (Point) iterator.next();
            // Math.random is below 1, so the index ranges from 0 to 6; for example, 7 times 0.99
            // truncates to 6.
            Bitmap bitmap = BitmapCache.getInstance().loadBitmap
                    (getContext().getResources(), snowDrawables[ (int) (snowDrawables.length * Math.random())],
                            iconWidth, iconHeight);
            // Subtracting half the size centers the flake on the point; with a 5-pixel icon,
            // integer division shifts it by 2.
            canvas.drawBitmap(bitmap, point.x - iconWidth / 2, point.y - iconHeight / 2, null);
        }
    }
}
