/*
 * Frame view holding a swipeable list of notification entries. handleBundle turns incoming
 * notification bundles into PendingTask entries stored newest-first in items. It replaces any
 * existing entry from the same package and tells the adapter to redraw. NotificationAdapter reads
 * the shared items list, and SwipeListView removes entries from it. The owning ClockView is told
 * to show notifications when an entry from a new package is added.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.PendingTask;

import java.util.ArrayList;
import java.util.Iterator;

public final class NotificationPanel extends FrameLayout implements BundleHandler {
    NotificationAdapter adapter;
    ClockView callback;
    /**
     * Holds the most recent bundle passed to handleBundle, whatever its type.
     */
    Bundle lastBundle;
    /**
     * Raw list of PendingTask entries with the newest at index 0; shared with the adapter and the
     * swipe list.
     */
    ArrayList items;
    private SwipeListView listView;

    public NotificationPanel(Context context, ClockView clockView) {
        super(context);
        this.lastBundle = null;
        this.items = new ArrayList();
        this.listView = new SwipeListView(this, context);
        addView(this.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.listView.setSelector(android.R.color.transparent);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setDivider(new BitmapDrawable(ImageUtils.loadBitmap(context, R.drawable.info_divider)));
        // The divider image from resources is drawn at a scaled height of 1.
        this.listView.setDividerHeight(ImageUtils.scaleHeight(1));
        this.listView.setCacheColorHint(Color.TRANSPARENT);
        this.adapter = new NotificationAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.callback = clockView;
    }

    /**
     * Loads the launcher icon of the named package; when the package is not installed, it prints
     * the stack trace and returns null.
     */
    public final Drawable getAppIcon(String pkgStr) {
        Drawable drawable = null;
        try {
            PackageManager packageManager = getContext().getPackageManager();
            drawable = packageManager.getApplicationInfo(pkgStr, 0).loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    public final void handleBundle(Bundle bundle) {
        Bundle infoBundle;
        // Stored before the type check, so even unhandled bundles are kept.
        this.lastBundle = bundle;
        // Only a bundle whose type is the string notifycation and that carries a nested
        // INFO_BUNDLE_KEY bundle is handled; a bundle with no type string throws
        // NullPointerException here.
        if (bundle.getString("type").equals("notifycation") && (infoBundle = bundle.getParcelable("INFO_BUNDLE_KEY")) != null) {
            PendingTask notificationInfo = new PendingTask();
            notificationInfo.dragType = infoBundle.getInt("DRAG_TYPE_KEY");
            notificationInfo.content = infoBundle.getString("CONTENT_KEY");
            // INFO_ID_KEY is sent back as the id when the entry is opened or dismissed.
            notificationInfo.id = infoBundle.getLong("INFO_ID_KEY");
            notificationInfo.title = infoBundle.getString("TITLE_KEY");
            notificationInfo.packageName = infoBundle.getString("PKG_KEY");
            notificationInfo.intent = infoBundle.getParcelable("PENNDING_KEY");
            // Scans for an entry from the same package; if none is found, the new entry goes to
            // the top and ClockView is asked to show notifications.
            Iterator it = this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    this.items.add(0, notificationInfo);
                    this.adapter.notifyDataSetChanged();
                    if (this.items.size() > 0) {
                        this.callback.setNotificationsVisible(true);
                        break;
                    }
                    break;
                }
                PendingTask tmpNotifyInfo =(PendingTask)it.next();
                // A newer notification from the same package replaces the old one at the top
                if (tmpNotifyInfo.packageName.equals(notificationInfo.packageName)) {
                    // The loop breaks right after this removal, so the iterator is never advanced
                    // again, which would otherwise throw ConcurrentModificationException;
                    // ClockView is not told because the list was already non-empty.
                    this.items.remove(tmpNotifyInfo);
                    this.items.add(0, notificationInfo);
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    
    /**
     * Builds a 400 ms horizontal slide timed by BounceDecelerateInterpolator: the view starts in
     * place, eases out to fromX pixels over the first 100 ms, then bounces back home.
     */
    public static Animation createSlideAnimation(int fromX) {
    	TranslateAnimation animation = new TranslateAnimation(fromX, 0.0F, 0.0F, 0.0F);
    	animation.setDuration(400L);
    	animation.setInterpolator(new BounceDecelerateInterpolator());
    	return animation;
    }

}
