/*
 * Handles touches on the screen-lock page. A touch outside an open settings panel hides the panel,
 * and a long, fast fling finishes the page; long press, scroll, show press and single tap are
 * ignored.
 */
package com.uc.browser.facebook.notification.screenlock;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScreenLockGestureListener implements GestureDetector.OnGestureListener {
    private FacebookScreenLockPushActivity activity;

    ScreenLockGestureListener(FacebookScreenLockPushActivity facebookScreenLockPushActivity) {
        this.activity = facebookScreenLockPushActivity;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent e) {
        // Returns true only when it hid the panel; a touch while the panel is hidden, or inside
        // its on-screen rectangle, returns false.
        if (this.activity.settingsPanel == null || !this.activity.settingsPanel.isShown()) {
            return false;
        }
        Rect visibleRect = new Rect();
        this.activity.settingsPanel.getGlobalVisibleRect(visibleRect);
        if (visibleRect.contains((int) e.getX(), (int) e.getY())) {
            return false;
        }
        this.activity.hideSettings();
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        double distance;
        // The distance is the straight-line length between the two events, or zero when either is
        // null, which then fails the check below.
        if (e1 == null || e2 == null) {
            distance = 0.0d;
        } else {
            double x = Math.pow(e2.getX() - e1.getX(), 2.0d);
            distance = Math.sqrt(Math.pow(e2.getY() - e1.getY(), 2.0d) + x);
        }
        // The page closes only if the distance is at least minFlingDistance and one velocity is
        // 100 or more. With a 360-pixel threshold, a 400-pixel swipe at velocities 50 and 800
        // closes it, but one at 50 and 80 does not. Negative velocities count as below 100, so a
        // fling both leftward and upward never closes it.
        if (distance < FacebookScreenLockPushActivity.minFlingDistance || (velocityX < 100.0f && velocityY < 100.0f)) {
            return false;
        }
        this.activity.finish();
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent e) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onShowPress(MotionEvent e) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
