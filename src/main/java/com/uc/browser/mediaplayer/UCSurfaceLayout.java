/*
 * Frame layout that detects one-finger drags and reports them to a SurfaceScrollHandler as start,
 * move and end calls. A drag becomes a scroll once it passes the touch slop. Its direction, and
 * for vertical drags the half of the view it began in, fix the type for the rest of the gesture: 0
 * is horizontal, 1 is vertical on the left half, 2 is vertical on the right half. Offsets are
 * always measured from the down point, not from the previous move. Without a handler, every event
 * goes to the FrameLayout default.
 */
package com.uc.browser.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class UCSurfaceLayout extends FrameLayout {
    private static final int SECOND_TOUCH = 2;
    private float downX;
    private float downY;
    private SurfaceScrollHandler scrollListener;
    /**
     * 0 for horizontal, 1 for vertical; chosen once per gesture, when the slop is crossed.
     */
    private int scrollDirection;
    private int touchSlop;
    /**
     * 1 after a finished gesture, 2 after a down, 3 while scrolling; 0 before any touch.
     */
    private int touchState;

    public UCSurfaceLayout(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.getTouchSlop();
    }

    public UCSurfaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.getTouchSlop();
    }

    private void resetTouchState() {
        this.touchState = 1;
        this.downX = 0.0f;
        this.downY = 0.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float moveX;
        float motionY;
        boolean result = true;
        if (this.scrollListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.touchState = SECOND_TOUCH;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = event.getX() - this.downX;
                    motionY = event.getY() - this.downY;
                    // touchState 3 means a scroll gesture is in progress
                    if (this.touchState != 3) {
                        // Compares squared lengths, so no square root is needed. With a slop of 8,
                        // a move of (5, 6) gives 61 < 64 and is still ignored, while (6, 6) gives
                        // 72 and starts the scroll.
                        if ((moveX * moveX) + (motionY * motionY) >= ((float) (this.touchSlop * this.touchSlop))) {
                            this.touchState = 3;
                            // Ties go vertical: a move of (10, -10) gives 0, which is not above 0,
                            // so the direction is 1.
                            if (Math.abs(moveX) - Math.abs(motionY) > 0.0f) {
                                this.scrollDirection = 0;
                            } else {
                                this.scrollDirection = 1;
                            }
                            if (this.scrollDirection == 0) {
                                this.scrollListener.onScrollStart(0, moveX);
                                return result;
                            } else if (this.downX > ((float) (getWidth() / 2))) {
                                this.scrollListener.onScrollStart(2, motionY);
                                return result;
                            } else {
                                this.scrollListener.onScrollStart(1, motionY);
                                return result;
                            }
                        }
                    } else if (this.scrollDirection == 0) {
                        this.scrollListener.onScroll(0, moveX);
                        return result;
                    } else if (this.downX > ((float) (getWidth() / 2))) {
                        this.scrollListener.onScroll(2, motionY);
                        return result;
                    } else {
                        this.scrollListener.onScroll(1, motionY);
                        return result;
                    }
                    // Reached only while the move stays inside the slop, so the event falls
                    // through to the FrameLayout default.
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The end call gets the offset of this final event, and the state is then
                    // reset so the next down starts fresh. Taps that never crossed the slop only
                    // reset and go to the default handler.
                    if (this.touchState == 3) {
                        moveX = event.getX() - this.downX;
                        motionY = event.getY() - this.downY;
                        if (this.scrollDirection == 0) {
                            this.scrollListener.onScrollEnd(0, moveX);
                        } else if (this.downX > ((float) (getWidth() / 2))) {
                            this.scrollListener.onScrollEnd(2, motionY);
                        } else {
                            this.scrollListener.onScrollEnd(1, motionY);
                        }
                        resetTouchState();
                        return result;
                    }
                    resetTouchState();
                    break;
                default:
                    break;
            }

        }
        result = super.onTouchEvent(event);
        return result;
    }

    public void setOnSurfaceViewScrollListener(SurfaceScrollHandler listener) {
        this.scrollListener = listener;
    }
}
