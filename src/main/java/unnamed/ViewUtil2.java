/*
 * Static view helpers. Each one returns quietly when given a null view. They show or hide views,
 * find a ListView row's child view by adapter position, detach a view from its parent, set opacity
 * with a fallback for old platforms, dim and disable a view, and test whether a touch falls inside
 * a view's hit rectangle.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;

/**
 * 关于View的一些实用函数
 */
public final class ViewUtil2 {

    public static byte mode = 1;

    /**
     * Codes a view hands its owner: the back key, and a dialog closed without a choice.
     */
    public static final byte EVENT_BACK = 1;
    public static final byte CANCELLED = 2;

    /**
     * Shows the view, or takes it out of the layout.
     */
    public static void setVisibleState(View view, boolean visible) {
        if (view != null) {
            // GONE also frees the view's space in the layout, unlike INVISIBLE.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取ListView中存在的View,如果不可见,返回空
     */
    public static View getVisibleChild(ListView listView, int index) {
        if (listView == null) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        // 检测当前项是否可见
        if (listView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // The index is an adapter position. With rows 10 to 15 visible, index 12 gives child
            // 2, and index 20 becomes -1 and returns null.
            index = (index >= firstVisiblePosition && index <= lastVisiblePosition) ? index
                    : -1;
        }

        if (index >= 0) {
            return listView.getChildAt(index
                    - listView.getFirstVisiblePosition());
        } else {
            return null;
        }
    }

    /**
     * 将View从父容器中删除
     *
     * @param child 被删除的View
     */
    public static void removeFromParent(View child) {
        if (child == null) {
            return;
        }

        ViewParent parent = child.getParent();
        // The parent is cast to ViewGroup, so a parent that is not one throws ClassCastException.
        if (parent != null) {
            ((ViewGroup) parent).removeView(child);
        }
    }

    /**
     * 设置View透明度
     */
    public static void setAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        // Below API 11 View.setAlpha does not exist. A zero-length AlphaAnimation with fillAfter
        // holds the alpha instead, and it replaces any animation already running on the view.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setAlpha(alpha);
        } else {
            // 透明度(alpha)动画变化量
            AlphaAnimation aa = new AlphaAnimation(alpha, alpha);
            // 瞬时完成变化
            aa.setDuration(0);
            aa.setFillAfter(true);
            view.startAnimation(aa);
        }
    }

    public static void setEnabledState(View view, boolean enabled) {
        if (view == null) {
            return;
        }

        // Enabled views are fully opaque and disabled ones drawn at 0.3, and the enabled flag is
        // set after the alpha.
        if (enabled) {
            setAlpha(view, 1.0f);
        } else {
            setAlpha(view, 0.3f);
        }

        view.setEnabled(enabled);
    }

    public static boolean isEventInView(View view, ViewGroup decor, MotionEvent event) {
        boolean hit = false;
        if (view == null || decor == null || event == null) {
            return hit;
        }

        Rect rect = new Rect();
        // The hit rectangle is in the parent's coordinates. The event point is shifted by the
        // decor's scroll before the test, so the event is taken to be in decor coordinates.
        view.getHitRect(rect);
        float eventX = event.getX();
        float eventY = event.getY();
        // For a hit rect of top 100 and bottom 300, a decor scrollY of 50 and an event y of 80,
        // the test uses 130, which is inside. With no scroll, 80 would miss.
        if (rect.contains((int) (eventX + decor.getScrollX()),
                (int) (eventY + decor.getScrollY()))) {
            hit = true;
        }

        return hit;
    }

}
