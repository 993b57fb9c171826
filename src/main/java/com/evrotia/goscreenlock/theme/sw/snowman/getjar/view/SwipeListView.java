/*
 * List view of notification rows where a horizontal swipe on a row opens or dismisses its entry.
 * dispatchTouchEvent records the press and finds the pressed row. It then uses the first movement
 * past 30 scaled units to decide whether the gesture is a swipe or a scroll. onTouchEvent drags
 * the row and acts on the swipe distance at release, while computeScroll advances the Scroller
 * that animates the row's scroll offset. Opened or dismissed entries are removed from the owning
 * NotificationPanel's items and broadcast with their id.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Scroller;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.util.CommonUtils;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.PendingTask;

final class SwipeListView extends ListView {
    /**
     * Finger x at the previous event, used to compute the movement between moves.
     */
    private int lastX;
    private int currentX;
    private int downX;
    private int downY;
    /**
     * Adapter position under the press; computeScroll sets it to -1 when a row's scroll animation
     * finishes.
     */
    private int pressedPosition;
    /**
     * The visible row being dragged; its content is moved with scrollBy and scrollTo.
     */
    private View pressedView;
    private Scroller scroller;
    /**
     * Display width in pixels at construction; the open and dismiss thresholds use a third of it.
     */
    private int screenWidth;
    // 0 = undecided, 1 = horizontal swipe, 2 = vertical scroll
    private int touchMode;
    final NotificationPanel owner;

    public SwipeListView(NotificationPanel owner, Context context) {
        super(context);
        this.owner = owner;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.scroller = new Scroller(context);
        // Build.VERSION.SDK is the API level as a string, and over-scroll mode exists only from
        // API 9.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Dragging and release handling run only after dispatchTouchEvent has marked the gesture a
        // horizontal swipe; every event still reaches the list's own handling at the end.
        if (this.touchMode == 1) {
            switch (motionEvent.getAction()) {
                case  MotionEvent.ACTION_MOVE:
                    // deltaX is the finger's movement since the last event, positive going left.
                    int deltaX = this.lastX - (int) motionEvent.getX();
                    this.lastX = (int) motionEvent.getX();
                    // The test compares deltaX minus the current x with 20 scaled units: at x=300
                    // after moving 5 left, deltaX=5 and |5-300|=295 passes, so the row scrolls by
                    // 5 and the list gets no move event.
                    if (Math.abs(deltaX - (int) motionEvent.getX()) > ImageUtils.scaleWidth(20)) {
                        // A positive deltaX scrolls the row content left, so it follows the
                        // finger.
                        this.pressedView.scrollBy(deltaX, 0);
                        return true;
                    }
                    break;
                case  MotionEvent.ACTION_UP:
                    this.currentX = (int) motionEvent.getX();
                    // offScreen is the distance that takes the row fully off screen either way.
                    int offScreen = this.pressedView.getScrollX() + this.screenWidth;
                    int moved = this.currentX - this.downX;
                    int upMove = ImageUtils.scaleWidth(50);
                    // A release within 50 scaled units of the press snaps the row back. Past that,
                    // more than a third of the screen to the right opens the entry, and more than
                    // a third to the left dismisses it; on a 720-pixel screen that third is 240.
                    // Anything in between snaps back.
                    if (Math.abs(moved) > upMove) {
                        if (this.currentX - this.downX > this.screenWidth / 3) {
                            // Swiped right: open the notification
                            this.scroller.startScroll(this.pressedView.getScrollX(), 0, -offScreen, 0, 200);
                            PendingTask task = (PendingTask) this.owner.items.get(this.pressedPosition);
                            // Entries carrying an intent pass it to
                            // CommonUtils.sendUnlockPendingIntent; the rest pass the package's
                            // launch intent to sendUnlockBroadcast.
                            if (task.intent != null) {
                                CommonUtils.sendUnlockPendingIntent(getContext(), task.intent);
                            } else {
                                CommonUtils.sendUnlockBroadcast(getContext(), null, null, getContext().getPackageManager().getLaunchIntentForPackage(task.packageName));
                            }
                            getContext().sendBroadcast(new Intent("com.evrotia.goscreenlock.notifycation.NOTIFYCATION_OPENED").putExtra("INFO_ID_KEY", task.id));
                            // The entry is removed as an object, not by index, and the adapter
                            // then rebinds the remaining rows.
                            this.owner.items.remove(task);
                            this.owner.adapter.notifyDataSetChanged();
                            postInvalidate();
                            break;
                        } else if (this.downX - this.currentX > this.screenWidth / 3) {
                            // Swiped left: dismiss the notification
                            this.scroller.startScroll(this.pressedView.getScrollX(), 0, offScreen, 0, 100);
                            PendingTask task = (PendingTask) this.owner.items.get(this.pressedPosition);
                            getContext().sendBroadcast(new Intent("com.evrotia.goscreenlock.notifycation.NOTIFYCATION_REMOVE").putExtra("INFO_ID_KEY", task.id));
                            this.owner.items.remove(task);
                            this.owner.adapter.notifyDataSetChanged();
                            // Only an emptied list makes ClockView hide the notifications.
                            if (this.owner.items.size() == 0) {
                                this.owner.callback.setNotificationsVisible(false);
                                break;
                            }
                        } else {
                            // The row scrolls back from its offset to 0 over 100 ms.
                            this.scroller.startScroll(this.pressedView.getScrollX(), 0, -this.pressedView.getScrollX(), 0, 100);
                            postInvalidate();
                            this.pressedView.scrollTo(0, this.scroller.getCurrY());
                            break;
                        }
                    } else {
                        this.scroller.startScroll(this.pressedView.getScrollX(), 0, -this.pressedView.getScrollX(), 0, 100);
                        postInvalidate();
                        this.pressedView.scrollTo(0, this.scroller.getCurrY());
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Runs before onTouchEvent for each event and classifies the gesture. A press that hits no row
     * returns false, so the rest of that gesture is not delivered to this view.
     */
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // A press that lands while the previous swipe is still scrolling keeps the old
            // pressedView and pressedPosition, so it only scrolls the list.
            case MotionEvent.ACTION_DOWN:
                this.lastX = (int) motionEvent.getX();
                this.downX = (int) motionEvent.getX();
                this.downY = (int) motionEvent.getY();
                // The mode is reset to undecided at the start of each gesture.
                this.touchMode = 0;
                if (!this.scroller.isFinished()) {
                    this.touchMode = 2;
                    return super.dispatchTouchEvent(motionEvent);
                }
                // pointToPosition gives -1 when the press is not on a row.
                this.pressedPosition = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
                if (this.pressedPosition != -1) {
                    // getChildAt counts only visible children, so the first visible position is
                    // subtracted: position 12 with 10 first visible gives child 2.
                    this.pressedView = getChildAt(this.pressedPosition - getFirstVisiblePosition());
                    break;
                }
                return false;
            case MotionEvent.ACTION_UP:
                // A release that was neither a swipe nor a scroll plays the slide animation on the
                // row, moving it out 30 scaled units and bouncing it back.
                if (!(this.touchMode != 0 || this.pressedView == null)) {
                	 this.pressedView.startAnimation(NotificationPanel.createSlideAnimation(ImageUtils.scaleWidth(30)));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first threshold crossed fixes the mode for the rest of the gesture;
                // horizontal is checked first, so a move past both at once counts as a swipe.
                if (this.touchMode == 0 && Math.abs(motionEvent.getX() - this.downX) > ImageUtils.scaleWidth(30)) {
                    this.touchMode = 1;
                } else if (this.touchMode == 0 && Math.abs(motionEvent.getY() - this.downY) > ImageUtils.scaleHeight(30)) {
                    this.touchMode = 2;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * The framework calls this while drawing. While the scroller runs, each call moves pressedView
     * to the current x and requests another frame. When the scroll finishes, the row is reset to 0
     * and pressedPosition is cleared.
     */
    public final void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            this.pressedView.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
            if (this.scroller.isFinished()) {
                this.pressedView.scrollTo(0, this.scroller.getCurrY());
                this.pressedPosition = -1;
            }
        }
    }

}
