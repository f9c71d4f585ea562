/*
 * Horizontal pager view group. Children are laid side by side, each one view-width wide, and the
 * scroll offset decides which page is shown. A bottom bar is drawn and hit-tested over the last
 * barHeight pixels. Touches below the bar line go to the bar, and other touches go to the child
 * under the finger. When that child declines an event, the view pages by finger movement itself. A
 * Scroller drives animated scrolls through computeScroll, and the first window focus selects the
 * middle page.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.uc.browser.homepage.ViewMainBarMainPage;
import com.uc.widget.RedrawListener;

import unnamed.ThemeResourceManager;

public class Workspace extends ViewGroup implements RedrawListener {
    private Drawable bottomShadow;

    /**
     * Index of the page shown; key events are sent only to this child.
     */
    private int currentPage;

    /**
     * Page to settle on once a scroll animation ends, or -1 for none. It is clamped into the child
     * range when applied.
     */
    private int pendingPage = -1;

    private ViewMainBarMainPage mainBarPage;

    protected int barHeight;

    private float downX;

    private float downY;

    /**
     * Target of the current gesture: a child index, -2 for the bottom bar, or -1 when nothing
     * takes the events.
     */
    private int touchedPage = -1;

    /**
     * Time of the last touch sample. Together with downX it gives velocity in pixels per
     * millisecond.
     */
    private long lastTouchTime;

    private float velocity;

    private boolean initialized;

    private Scroller scroller = new Scroller(getContext());

    public Workspace(Context pContext) {
        this(pContext, null, 0);
    }

    public Workspace(Context pContext, AttributeSet pAttribute) {
        this(pContext, pAttribute, 0);
    }

    public Workspace(Context pContext, AttributeSet pAttributes, int nDefaultView) {
        super(pContext, pAttributes, nDefaultView);

        ThemeResourceManager resources = ThemeResourceManager.getInstance();
        resources.getDimensionPixelSize2(R.dimen.workspace_dimen);

        mainBarPage = new ViewMainBarMainPage(getContext());
        mainBarPage.setRepaintListener(this);
        barHeight = resources.getDimensionPixelSize2(R.dimen.browser_menu_dialog_bar_offset);
    }

    /**
     * Jumps without animation so the page's left edge sits at the view's left edge. For example,
     * width 480 and page 2 scroll to x 960.
     */
    private void onSelect(int position) {
        currentPage = position;
        scrollTo(getWidth() * currentPage, 0);
    }

    @Override
    public final void onRedraw() {
        // Repaints only the bar strip at the bottom of the visible area, shifted by the scroll
        // offset so it follows the current page.
        invalidate(getScrollX(), getHeight() - barHeight, getScrollX() + getWidth(),
                getHeight());
    }

    public final ViewMainBarMainPage getMainBarPage() {
        return mainBarPage;
    }

    public void computeScroll() {
        // While the scroller runs, each frame scrolls to its current x and schedules another
        // frame. After it ends, a pending page is clamped into range: pending 5 with 3 children
        // becomes 2.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (pendingPage != -1) {
            currentPage = Math.max(0, Math.min(pendingPage, getChildCount() - 1));
            pendingPage = -1;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn only when the clip reaches above the bar line, so repaints limited to
        // the bar skip the pages.
        if (canvas.getClipBounds().top < getMeasuredHeight() - barHeight) {
            super.dispatchDraw(canvas);
        }
        if (bottomShadow != null) {
            bottomShadow.setBounds(getScrollX(),
                    getHeight() - bottomShadow.getIntrinsicHeight(), getScrollX()
                            + getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
        if (mainBarPage != null) {
            canvas.save();
            // Translating by the scroll offset keeps the bar fixed on screen while the pages
            // scroll beneath it.
            canvas.translate(getScrollX(), getMeasuredHeight() - barHeight);
            mainBarPage.draw(canvas);
            canvas.restore();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent pEvent) {
        return getChildAt(currentPage).dispatchKeyEvent(pEvent);
    }

    public boolean dispatchTouchEvent(MotionEvent pEvent) {
        int scollX = getScrollX();
        int nWidth = getWidth();
        int nAction = pEvent.getAction();
        float fDownX = pEvent.getX();
        boolean gotTouch = false;

        switch (nAction) {
            case MotionEvent.ACTION_DOWN:
                downX = fDownX;
                downY = pEvent.getY();
                // A down at or below the bar line sends the whole gesture to the bar and returns
                // the bar's result directly.
                if (downY >= getHeight() - barHeight) {
                    touchedPage = -2;
                    return mainBarPage.dispatchTouchEvent(pEvent);
                } else {
                    lastTouchTime = System.currentTimeMillis();
                    // The page under the finger is content x divided by view width. For example,
                    // scroll 480, x 100 and width 480 give page 1.
                    touchedPage = (int) ((scollX + fDownX) / nWidth);
                    if (touchedPage >= 0 && touchedPage < getChildCount()) {
                        gotTouch = getChildAt(touchedPage).dispatchTouchEvent(pEvent);
                    } else {
                        touchedPage = -1;
                    }
                }
                break;

            default:
                if (touchedPage == -2) {
                    gotTouch = mainBarPage.dispatchTouchEvent(pEvent);
                } else if (touchedPage >= 0) {
                    gotTouch = getChildAt(touchedPage).dispatchTouchEvent(pEvent);
                }
                break;
        }

        // If the target declines the event, the view takes the gesture over: the event goes to
        // onTouchEvent for paging. Apart from the bar's down event, this method returns true so
        // the rest of the gesture keeps arriving.
        if (!gotTouch) {
            touchedPage = -1;
            onTouchEvent(pEvent);
        }
        return true;
    }

    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
        int nLeft = 0;
        int nLayouts = getChildCount();
        // Visible children are laid out left to right, each one measured width wide; GONE children
        // take no horizontal slot.
        for (int i = 0; i < nLayouts; i++) {
            View pView = getChildAt(i);
            if (pView.getVisibility() != View.GONE) {
                int nWidth = getMeasuredWidth();
                pView.layout(nLeft, 0, nLeft + nWidth, pView.getMeasuredHeight());
                nLeft += nWidth;
            }
        }
        if (mainBarPage != null) {
            // The bar is laid out at the origin with barHeight and is told its on-screen origin,
            // because it is drawn by translation rather than as a child.
            mainBarPage.layout(0, 0, pRight - pLeft, barHeight);
            mainBarPage.setOrigin(0, getMeasuredHeight() - barHeight);
        }

        // After a size change, the scroll is re-aligned to the current page for the new width.
        if (pChanged) {
            onSelect(currentPage);
        }
    }

    protected void onMeasure(int nWidthMeasureSpec, int nHeightMeasureSpec) {
        super.onMeasure(nWidthMeasureSpec, nHeightMeasureSpec);
        // Children are measured with AT_MOST specs of this view's measured width and height.
        int mWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int mHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        int childs = getChildCount();
        for (int i = 0; i < childs; i++) {
            getChildAt(i).measure(mWidth, mHeight);
        }
        if (mainBarPage != null) {
            mainBarPage.measure(mWidth, barHeight);
            mainBarPage.requestLayout();
        }
    }

    public boolean onTouchEvent(MotionEvent pEvent) {
        float fEvtX = pEvent.getX();
        float fEvtY = pEvent.getY();
        // dx is the finger travel since the last sample and is positive when moving left. A downX
        // below 0 means no active gesture, which gives 0.
        int dx = downX < 0 ? 0 : (int) (downX - fEvtX);
        long currentTime = System.currentTimeMillis();
        // Bumping the time keeps the velocity finite when two samples fall in the same
        // millisecond.
        if (currentTime == lastTouchTime) {
            currentTime += 1;
        }
        switch (pEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = fEvtX;
                break;
            case MotionEvent.ACTION_MOVE:
                int scrollX = getScrollX();
                // Scrolling is allowed only up to 10 pixels past the first and last page. For
                // example, width 480 with 3 children keeps x strictly between -10 and 970.
                if (scrollX + dx > -10 && dx + scrollX < getMeasuredWidth() * (getChildCount() - 1) + 10) {
                    scrollBy(dx, 0);
                }
                // Velocity is pixels per millisecond since the last sample. On up, it is averaged
                // with the final sample.
                velocity = (downX - fEvtX) / (currentTime - lastTouchTime);
                downX = fEvtX;
                downY = fEvtY;
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                velocity = (velocity + (downX - fEvtX) / (currentTime - lastTouchTime)) / 2;
                // -1 marks the gesture as over, so the next dx is 0.
                downX = -1;
                downY = -1;
                invalidate();
                break;
        }
        return true;
    }

    public void onWindowFocusChanged(boolean pHasFocus) {
        // Only the first focus gain selects the middle page, for example page 1 of 3. Later focus
        // changes keep the current page.
        if (pHasFocus && !initialized) {
            initialized = true;
            onSelect(getChildCount() / 2);
        }
    }

    public void setBottomShadow(Drawable drawable) {
        bottomShadow = drawable;
        if (drawable != null) {
            // These are only the initial bounds; dispatchDraw recomputes them from the scroll
            // offset and size on every draw.
            drawable.setBounds(0, getHeight() - drawable.getIntrinsicHeight(), getWidth(), getHeight());
        }
    }

    public void setPageSelectedIcon(Drawable drawable) {
        // Only sets the drawable's bounds to its intrinsic size; the drawable is not stored.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void setPageUnSelectedIcon(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

}
